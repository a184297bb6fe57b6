/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** The graphic diagram of an activity (metaclass ActivityDiagramGE), owned by its flowchart. */
public class RPActivityDiagram extends RPDiagram implements IRPActivityDiagram {
	RPActivityDiagram(RPFlowchart flowchart) {
		super("ActivityDiagramGE", flowchart.getName());
		owner = flowchart;
	}

	@Override
	public String getName() {
		return owner.getName();
	}

	@Override
	public IRPCollection getElementsInDiagram() {
		return getFlowchart().getElementsInDiagram();
	}

	public IRPFlowchart getFlowchart() {
		return (IRPFlowchart) owner;
	}
}
