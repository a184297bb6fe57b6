/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A dependency, owned by its dependent; what it depends on is kept under "dependsOn". */
public class RPDependency extends RPModelElement implements IRPDependency {
	RPDependency(String name) {
		super("Dependency", name);
	}

	public IRPModelElement getDependent() {
		return owner;
	}

	public IRPModelElement getDependsOn() {
		return get("dependsOn");
	}
}
