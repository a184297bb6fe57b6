/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPLink extends IRPUnit {
	String getEnd1Name();
	String getEnd2Name();
	IRPInstance getFrom();
	IRPModelElement getFromElement();
	IRPPort getFromPort();
	IRPSysMLPort getFromSysMLPort();
	IRPRelation getInstantiates();
	IRPInstance getTo();
	IRPModelElement getToElement();
	IRPPort getToPort();
	IRPSysMLPort getToSysMLPort();
	void setEnd1Name(String name);
	void setEnd2Name(String name);
}
