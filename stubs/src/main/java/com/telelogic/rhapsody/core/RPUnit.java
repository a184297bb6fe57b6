/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPUnit extends RPModelElement implements IRPUnit {
	RPUnit(String metaClass, String name) {
		super(metaClass, name);
	}
}
