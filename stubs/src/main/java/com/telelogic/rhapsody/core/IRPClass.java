/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPClass extends IRPClassifier {
	IRPAttribute addAttribute(String name);
	void addGeneralization(IRPClassifier base);
	IRPLink addLink(IRPInstance from, IRPInstance to, IRPRelation relation, IRPPort fromPort, IRPPort toPort);
	IRPStatechart addStatechart();
	void addSuperclass(IRPClass base);
	IRPCollection getAttributesIncludingBases();
	IRPProject getProject();
}
