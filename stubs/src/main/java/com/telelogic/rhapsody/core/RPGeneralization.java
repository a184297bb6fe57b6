/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A generalization, owned by the derived classifier; the base is kept under "baseClass". */
public class RPGeneralization extends RPModelElement implements IRPGeneralization {
	RPGeneralization(String name) {
		super("Generalization", name);
	}

	public IRPClassifier getBaseClass() {
		return get("baseClass");
	}

	public IRPClassifier getDerivedClass() {
		return (IRPClassifier) owner;
	}
}
