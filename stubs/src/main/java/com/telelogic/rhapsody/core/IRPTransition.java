/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPTransition extends IRPModelElement {
	IRPAction getItsAction();
	IRPGuard getItsGuard();
	IRPStateVertex getItsSource();
	IRPStateVertex getItsTarget();
	IRPTrigger getItsTrigger();
	int isDefaultTransition();
	void setItsAction(String action);
	void setItsTrigger(String trigger);
}
