/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * A transition or activity flow, owned by its source node (a default transition by its statechart);
 * its target is kept under "target".
 * Guard, trigger and action are null until set.
 */
public class RPTransition extends RPModelElement implements IRPTransition {
	RPTransition(String metaClass, String name) {
		super(metaClass, name);
	}

	/** Guard, trigger and action belong to the transition without being listed among its elements. */
	private RPModelElement part(RPModelElement e) {
		e.owner = this;
		return e;
	}

	public IRPAction getItsAction() {
		return get("action");
	}

	public void setItsAction(String action) {
		set("action", part(new RPAction("Action", action)));
	}

	public IRPGuard getItsGuard() {
		return get("guard");
	}

	/** Stand-in member for model files. */
	public void setItsGuard(String guard) {
		set("guard", part(new RPGuard(guard)));
	}

	public IRPTrigger getItsTrigger() {
		return get("trigger");
	}

	/** The trigger names an event or operation of the project, or a timeout tm(...). */
	public void setItsTrigger(String trigger) {
		set("trigger", part(new RPTrigger(trigger)));
	}

	public IRPStateVertex getItsSource() {
		return owner instanceof IRPStateVertex ? (IRPStateVertex) owner : get("source");
	}

	public IRPStateVertex getItsTarget() {
		return get("target");
	}

	public int isDefaultTransition() {
		return getMetaClass().equals("DefaultTransition") ? 1 : 0;
	}
}
