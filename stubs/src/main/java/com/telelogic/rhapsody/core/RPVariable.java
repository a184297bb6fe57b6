/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A typed element: its type is kept under "type". */
public class RPVariable extends RPModelElement implements IRPVariable {
	RPVariable(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPClassifier getType() {
		return get("type");
	}

	public void setType(IRPClassifier type) {
		set("type", type);
	}
}
