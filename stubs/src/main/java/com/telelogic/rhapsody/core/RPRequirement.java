/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPRequirement extends RPModelElement implements IRPRequirement {
	RPRequirement(String name) {
		super("Requirement", name);
	}

	public String getSpecification() {
		return text("specification");
	}
}
