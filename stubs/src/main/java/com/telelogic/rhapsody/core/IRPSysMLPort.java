/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPSysMLPort extends IRPInstance {
	IRPLink addLink(IRPInstance from, IRPInstance to, IRPRelation relation, IRPSysMLPort toPort, IRPPackage owner);
	String getPortDirection();
	void setPortDirection(String direction);
}
