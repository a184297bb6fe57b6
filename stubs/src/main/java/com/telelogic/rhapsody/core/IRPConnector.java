/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPConnector extends IRPStateVertex {
	String getConnectorType();
	IRPCollection getDerivedInEdges();
	IRPModelElement getDerivedOutEdge();
	int isConditionConnector();
}
