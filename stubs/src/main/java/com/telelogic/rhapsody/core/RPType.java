/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A type; its "kind" (Enumeration, Typedef, Language, Structure) is set by a model file. */
public class RPType extends RPClassifier implements IRPType {
	RPType(String name) {
		super("Type", name);
	}

	public IRPCollection getEnumerationLiterals() {
		return getNestedElementsByMetaClass("EnumerationLiteral", 0);
	}

	public String getKind() {
		return text("kind", "Language");
	}

	public int isKindEnumeration() {
		return getKind().equals("Enumeration") ? 1 : 0;
	}
}
