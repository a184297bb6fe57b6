/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPInstance extends IRPRelation {
	void addRelationToTheWhole(String name);
	String getAttributeValue(String name);
	IRPCollection getInLinks();
	IRPCollection getListOfInitializerArguments();
	String getMultiplicity();
	IRPCollection getOutLinks();
	void setAttributeValue(String name, String value);
	void setOtherClass(IRPClassifier type);
}
