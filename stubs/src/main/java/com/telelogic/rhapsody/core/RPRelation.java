/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * A relation of its owning classifier (getOfClass) to another (getOtherClass, kept under
 * "otherClass"); "relationType" is Association unless a model file sets it.
 */
public class RPRelation extends RPUnit implements IRPRelation {
	RPRelation(String metaClass, String name) {
		super(metaClass, name);
	}

	/** Retypes the element to a new term of the project, or else to a base metaclass. */
	public void changeTo(String metaClass) {
		RPStereotype term = project().findNewTerm(metaClass);
		if (term == null) {
			setMetaClass(metaClass);
			return;
		}
		stereotypes.removeIf(s -> s.getIsNewTerm() == 1);
		stereotypes.add(term);
	}

	public IRPAssociationClass getAssociationClass() {
		return getAssociationClasses().getCount() == 0 ? null : (IRPAssociationClass) getAssociationClasses().getItem(1);
	}

	public IRPClassifier getOfClass() {
		return owner instanceof IRPClassifier ? (IRPClassifier) owner : null;
	}

	public IRPClassifier getOtherClass() {
		return get("otherClass");
	}

	public String getRelationType() {
		return text("relationType", "Association");
	}
}
