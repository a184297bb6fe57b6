/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** An operation; its return type is kept under "returns". */
public class RPOperation extends RPInterfaceItem implements IRPOperation {
	RPOperation(String name) {
		super("Operation", name);
	}

	public String getBody() {
		return text("body");
	}

	public IRPClassifier getReturns() {
		return get("returns");
	}

	public void setBody(String body) {
		set("body", body);
	}
}
