/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPFlow extends IRPModelElement {
	IRPCollection getConveyed();
	String getDirection();
	IRPModelElement getEnd1();
	IRPPort getEnd1Port();
	IRPModelElement getEnd2();
	IRPPort getEnd2Port();
}
