/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPArgument extends RPVariable implements IRPArgument {
	RPArgument(String name) {
		super("Argument", name);
	}

	public String getArgumentDirection() {
		return text("direction", "In");
	}
}
