/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPDiagram extends IRPUnit {
	IRPCollection getElementsInDiagram();
	void populateDiagram(IRPCollection elements, IRPCollection relationTypes, String layout);
}
