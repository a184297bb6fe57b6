/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An accept event action; the event it waits for is kept under "event". */
public class RPAcceptEventAction extends RPState implements IRPAcceptEventAction {
	RPAcceptEventAction(String name) {
		super("AcceptEventAction", name);
	}

	public IRPEvent getEvent() {
		return get("event");
	}
}
