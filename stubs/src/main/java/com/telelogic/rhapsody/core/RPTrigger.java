/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** The trigger of a transition: an event or operation of the project by name, or a timeout tm(...). */
public class RPTrigger extends RPModelElement implements IRPTrigger {
	RPTrigger(String body) {
		super("Trigger", "");
		set("body", body);
	}

	public String getBody() {
		return text("body");
	}

	/** The event or operation of the project that the trigger names, or null. */
	public IRPInterfaceItem getItsOperation() {
		String name = getBody().replaceAll("\\(.*", "").trim();
		for (RPModelElement e : project().allElements())
			if (e instanceof IRPInterfaceItem && e.getName().equals(name))
				return (IRPInterfaceItem) e;
		return null;
	}

	public int isTimeout() {
		return getBody().trim().startsWith("tm(") ? 1 : 0;
	}
}
