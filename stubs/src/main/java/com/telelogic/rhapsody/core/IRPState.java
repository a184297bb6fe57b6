/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * Declares only the state calls used here; the host's real interface declares more methods.
 */
public interface IRPState extends IRPStateVertex {
	IRPState addState(String name);
	IRPTransition addTransition(IRPStateVertex target);
	void createDefaultTransition(IRPState parent);
	String getEntryAction();
	String getExitAction();
	IRPCollection getInternalTransitions();
	IRPStatechart getItsStatechart();
	IRPModelElement getReferenceToActivity();
	IRPSendAction getSendAction();
	String getStateType();
	IRPCollection getStaticReactions();
	IRPCollection getSubStateVertices();
	int isCompound();
	void setReferenceToActivity(IRPModelElement activity);
}
