/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A tag's reference to an element, kept under "value". */
public class RPInstanceValue extends RPModelElement implements IRPInstanceValue {
	RPInstanceValue(String name) {
		super("InstanceValue", name);
	}

	public IRPModelElement getValue() {
		return get("value");
	}
}
