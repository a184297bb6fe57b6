/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A statechart: its states hang under its root state. */
public class RPStatechart extends RPDiagram implements IRPStatechart {
	RPStatechart(String metaClass, String name) {
		super(metaClass, name);
		add(new RPState("State", "ROOT"));
	}

	public void createGraphics() {
		System.out.println("Host: create graphics of " + this);
	}

	/** As a model file sets it ("isMainBehavior"), else 1 for the first statechart or activity of its owner. */
	public int getIsMainBehavior() {
		if (values.containsKey("isMainBehavior"))
			return flag("isMainBehavior");
		return owner == null || owner.nestedOf(IRPStatechart.class).get(0) == this ? 1 : 0;
	}

	/** The host draws every state, node and transition of a statechart or activity on its diagram. */
	@Override
	public IRPCollection getElementsInDiagram() {
		return getNestedElementsRecursive();
	}

	public IRPState getRootState() {
		return nestedOf(RPState.class).get(0);
	}
}
