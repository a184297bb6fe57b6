/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A SysML flow port. */
public class RPSysMLPort extends RPInstance implements IRPSysMLPort {
	RPSysMLPort(String name) {
		super("SysMLPort", name);
	}

	public IRPLink addLink(IRPInstance from, IRPInstance to, IRPRelation relation, IRPSysMLPort toPort, IRPPackage owner) {
		return ((RPModelElement) owner).add(RPLink.between(from, to, relation, this, toPort));
	}

	public String getPortDirection() {
		return text("direction", "In");
	}

	public void setPortDirection(String direction) {
		set("direction", direction);
	}
}
