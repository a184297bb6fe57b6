/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

/** A node of a statechart or activity; its outgoing transitions are the ones it owns. */
public class RPStateVertex extends RPModelElement implements IRPStateVertex {
	RPStateVertex(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPCollection getInTransitions() {
		List<Object> found = new ArrayList<>();
		for (RPModelElement e : project().allElements())
			if (e instanceof RPTransition && ((RPTransition) e).getItsTarget() == this)
				found.add(e);
		return new RPCollection(found);
	}

	public IRPCollection getOutTransitions() {
		return new RPCollection(nestedOf(IRPTransition.class));
	}

	/** A top-level node belongs to its statechart or activity; its parent is the root state. */
	@Override
	public IRPModelElement getOwner() {
		return owner.owner instanceof IRPStatechart && ((IRPStatechart) owner.owner).getRootState() == owner ? owner.owner : owner;
	}

	public IRPModelElement getParent() {
		return owner instanceof IRPStateVertex ? owner : null;
	}

	/** Stand-in member for model files: a transition from this node to the target. */
	public IRPTransition addTransition(IRPStateVertex target) {
		RPTransition transition = add(new RPTransition("Transition", ""));
		transition.set("target", target);
		return transition;
	}
}
