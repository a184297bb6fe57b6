/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An object node; what it represents is kept under "represents". */
public class RPObjectNode extends RPStateVertex implements IRPObjectNode {
	RPObjectNode(String name) {
		super("ObjectNode", name);
	}

	public IRPModelElement getRepresents() {
		return get("represents");
	}
}
