/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPConstraint extends RPModelElement implements IRPConstraint {
	RPConstraint(String name) {
		super("Constraint", name);
	}

	public String getSpecification() {
		return text("specification");
	}
}
