/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A port; its "contract" and "isReversed" come from a model file. */
public class RPPort extends RPInstance implements IRPPort {
	RPPort(String name) {
		super("Port", name);
	}

	public IRPClass getContract() {
		return get("contract");
	}

	public int getIsReversed() {
		return flag("isReversed");
	}
}
