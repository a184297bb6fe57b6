/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A stereotype; "isNewTerm" and "ofMetaClass" (the base metaclass it applies to) come from a model file. */
public class RPStereotype extends RPModelElement implements IRPStereotype {
	RPStereotype(String name) {
		super("Stereotype", name);
	}

	public int getIsNewTerm() {
		return flag("isNewTerm");
	}

	public String getOfMetaClass() {
		return text("ofMetaClass");
	}
}
