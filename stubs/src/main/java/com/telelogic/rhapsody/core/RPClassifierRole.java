/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A lifeline: the classifier it stands for is kept under "formalClassifier". */
public class RPClassifierRole extends RPModelElement implements IRPClassifierRole {
	RPClassifierRole(String name) {
		super("ClassifierRole", name);
	}

	public IRPClassifier getFormalClassifier() {
		return get("formalClassifier");
	}

	public String getRoleType() {
		return text("roleType", "Instance");
	}
}
