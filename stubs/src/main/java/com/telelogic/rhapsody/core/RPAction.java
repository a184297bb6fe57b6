/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** The action text of a transition; a guard is the same kind of text. */
public class RPAction extends RPModelElement implements IRPAction {
	RPAction(String metaClass, String body) {
		super(metaClass, "");
		set("body", body);
	}

	public String getBody() {
		return text("body");
	}

	@Override
	public String toString() {
		return getBody();
	}
}
