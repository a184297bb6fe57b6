/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An association class: a class whose ends ("end1", "end2") are the association's two relations. */
public class RPAssociationClass extends RPClass implements IRPAssociationClass {
	RPAssociationClass(String name) {
		super("AssociationClass", name);
	}

	public IRPRelation getEnd1() {
		return get("end1");
	}

	public IRPRelation getEnd2() {
		return get("end2");
	}

	/** Whether the classifier owns one end of the association or is the type of one. */
	boolean hasEnd(RPModelElement classifier) {
		for (IRPRelation end : new IRPRelation[] { getEnd1(), getEnd2() })
			if (end != null && (end.getOfClass() == classifier || end.getOtherClass() == classifier))
				return true;
		return false;
	}
}
