/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPSendAction extends RPModelElement implements IRPSendAction {
	RPSendAction(String name) {
		super("SendAction", name);
	}

	public IRPEvent getEvent() {
		return get("event");
	}
}
