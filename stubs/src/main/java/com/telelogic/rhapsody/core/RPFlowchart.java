/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An activity: a statechart whose graphic diagram is an IRPActivityDiagram. */
public class RPFlowchart extends RPStatechart implements IRPFlowchart {
	private final RPActivityDiagram diagram = new RPActivityDiagram(this);

	RPFlowchart(String name) {
		super("ActivityDiagram", name);
	}

	public IRPActivityDiagram getFlowchartDiagram() {
		return diagram;
	}

	public IRPCollection getSwimlanes() {
		return getNestedElementsByMetaClass("Swimlane", 1);
	}
}
