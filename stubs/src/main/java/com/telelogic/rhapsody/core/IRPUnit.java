/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPUnit extends IRPModelElement {
	IRPFlowchart addActivityDiagram();
	IRPModelElement findNestedElement(String name, String metaClass);
	IRPCollection getBehavioralDiagrams();
	IRPCollection getNestedElementsRecursive();
	int isReadOnly();
	void setOwner(IRPModelElement owner);
}
