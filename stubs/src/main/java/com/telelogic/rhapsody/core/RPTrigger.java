/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** The trigger of a transition: an event or operation of the project by name, or a timeout tm(...). */
public class RPTrigger extends RPModelElement implements IRPTrigger {
	RPTrigger(String body, RPProject project) {
		super("Trigger", "");
		set("body", body);
		for (RPModelElement e : project.allElements())
			if (e instanceof IRPInterfaceItem && e.getName().equals(body.replaceAll("\\(.*", "").trim()))
				set("operation", e);
	}

	public String getBody() {
		return text("body");
	}

	public IRPInterfaceItem getItsOperation() {
		return get("operation");
	}

	public int isTimeout() {
		return getBody().trim().startsWith("tm(") ? 1 : 0;
	}
}
