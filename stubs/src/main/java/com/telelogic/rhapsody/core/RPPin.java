/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A pin; "pinDirection" (In by default), "pinType" and "isParameter" come from a model file. */
public class RPPin extends RPConnector implements IRPPin {
	RPPin(String name) {
		super("Pin", name);
	}

	public int getIsParameter() {
		return flag("isParameter");
	}

	public String getPinDirection() {
		return text("pinDirection", "In");
	}

	public IRPClassifier getPinType() {
		return get("pinType");
	}
}
