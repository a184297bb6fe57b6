/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A port; its contract is its type ("otherClass"); "isReversed" comes from a model file. */
public class RPPort extends RPInstance implements IRPPort {
	RPPort(String name) {
		super("Port", name);
	}

	public IRPClass getContract() {
		return (IRPClass) getOtherClass();
	}

	public int getIsReversed() {
		return flag("isReversed");
	}
}
