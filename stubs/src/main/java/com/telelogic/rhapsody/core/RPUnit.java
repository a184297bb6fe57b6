/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An element the host keeps as a unit of its own: packages, classifiers, diagrams, links, relations. */
public class RPUnit extends RPModelElement implements IRPUnit {
	RPUnit(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPFlowchart addActivityDiagram() {
		return add(new RPFlowchart("activity_" + nestedOf(IRPFlowchart.class).size()));
	}

	public IRPModelElement findNestedElement(String name, String metaClass) {
		return find(name, metaClass, false);
	}

	public IRPCollection getBehavioralDiagrams() {
		return new RPCollection(nestedOf(IRPStatechart.class));
	}

	public IRPCollection getNestedElementsRecursive() {
		return new RPCollection(descendants());
	}

	/** 1 where a model file marked the unit read-only. */
	public int isReadOnly() {
		return flag("readOnly");
	}

	public void setOwner(IRPModelElement owner) {
		deleteFromProject();
		((RPModelElement) owner).add(this);
	}
}
