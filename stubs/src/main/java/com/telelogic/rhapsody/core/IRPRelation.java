/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPRelation extends IRPUnit {
	void changeTo(String metaClass);
	IRPAssociationClass getAssociationClass();
	IRPClassifier getOfClass();
	IRPClassifier getOtherClass();
	String getRelationType();
}
