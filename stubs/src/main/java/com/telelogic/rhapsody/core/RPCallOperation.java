/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A call operation action; the operation it calls is kept under "operation". */
public class RPCallOperation extends RPState implements IRPCallOperation {
	RPCallOperation(String name) {
		super("CallOperation", name);
		set("stateType", "CallOperation");
	}

	public IRPInterfaceItem getOperation() {
		return get("operation");
	}
}
