/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * A state or action node. Its "stateType" (Or, And, Action, CallOperation, LocalTermination,
 * FlowFinal, ...) comes from a model file; Or by default.
 */
public class RPState extends RPStateVertex implements IRPState {
	RPState(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPState addState(String name) {
		return add(new RPState("State", name));
	}

	/** A default transition into this state from within the parent state, kept by the statechart or activity. */
	public void createDefaultTransition(IRPState parent) {
		RPTransition transition = ((RPModelElement) parent.getItsStatechart()).add(new RPTransition("DefaultTransition", ""));
		transition.set("target", this);
	}

	public String getEntryAction() {
		return text("entryAction");
	}

	public String getExitAction() {
		return text("exitAction");
	}

	/** The transitions that leave this state and come back to it. */
	public IRPCollection getInternalTransitions() {
		RPCollection found = new RPCollection();
		for (RPTransition transition : nestedOf(RPTransition.class))
			if (transition.getItsTarget() == this)
				found.addItem(transition);
		return found;
	}

	public IRPStatechart getItsStatechart() {
		RPModelElement e = owner;
		while (e != null && !(e instanceof IRPStatechart))
			e = e.owner;
		return (IRPStatechart) e;
	}

	public IRPModelElement getReferenceToActivity() {
		return get("referenceToActivity");
	}

	public void setReferenceToActivity(IRPModelElement activity) {
		set("referenceToActivity", activity);
	}

	/** As the host, it throws for a state that is not a send action. */
	public IRPSendAction getSendAction() {
		if (!values.containsKey("sendAction"))
			throw new IllegalStateException(getName() + " is not a send action");
		return get("sendAction");
	}

	public String getStateType() {
		return text("stateType", "Or");
	}

	public IRPCollection getStaticReactions() {
		return getInternalTransitions();
	}

	public IRPCollection getSubStateVertices() {
		return new RPCollection(nestedOf(IRPStateVertex.class));
	}

	public int isCompound() {
		return getSubStateVertices().getCount() > 0 ? 1 : 0;
	}
}
