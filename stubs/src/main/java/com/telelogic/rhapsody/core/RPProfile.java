/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPProfile extends RPPackage implements IRPProfile {
	RPProfile(String name) {
		super("Profile", name);
	}
}
