/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPAcceptTimeEvent extends RPState implements IRPAcceptTimeEvent {
	RPAcceptTimeEvent(String name) {
		super("AcceptTimeEvent", name);
	}

	public String getDurationTime() {
		return text("durationTime");
	}
}
