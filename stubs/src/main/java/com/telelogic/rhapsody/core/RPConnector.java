/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A connector node (condition, junction, join, fork, enter/exit point, ...). */
public class RPConnector extends RPStateVertex implements IRPConnector {
	RPConnector(String metaClass, String name) {
		super(metaClass, name);
	}

	public String getConnectorType() {
		return getMetaClass();
	}

	/** The transitions coming into this connector. */
	public IRPCollection getDerivedInEdges() {
		return getInTransitions();
	}

	/** The first transition leaving this connector. */
	public IRPModelElement getDerivedOutEdge() {
		return (IRPModelElement) getOutTransitions().getItem(1);
	}

	public int isConditionConnector() {
		return getMetaClass().equals("Condition") ? 1 : 0;
	}
}
