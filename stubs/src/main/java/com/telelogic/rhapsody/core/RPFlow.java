/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * An item flow between "end1" and "end2" (through "end1Port" / "end2Port" where set), conveying
 * the elements under "conveyed"; "direction" is toEnd2 unless set.
 */
public class RPFlow extends RPModelElement implements IRPFlow {
	RPFlow(String name) {
		super("Flow", name);
	}

	public IRPCollection getConveyed() {
		return new RPCollection(list("conveyed"));
	}

	public String getDirection() {
		return text("direction", "toEnd2");
	}

	public IRPModelElement getEnd1() {
		return get("end1");
	}

	public IRPPort getEnd1Port() {
		return get("end1Port");
	}

	public IRPModelElement getEnd2() {
		return get("end2");
	}

	public IRPPort getEnd2Port() {
		return get("end2Port");
	}
}
