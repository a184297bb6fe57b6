/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A swimlane: the element it represents ("represents") and the nodes it holds ("contents"). */
public class RPSwimlane extends RPModelElement implements IRPSwimlane {
	RPSwimlane(String name) {
		super("Swimlane", name);
	}

	public IRPCollection getContents() {
		return new RPCollection(list("contents"));
	}

	public IRPModelElement getRepresents() {
		return get("represents");
	}
}
