/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPConfiguration extends RPUnit implements IRPConfiguration {
	RPConfiguration(String name) {
		super("Configuration", name);
	}
}
