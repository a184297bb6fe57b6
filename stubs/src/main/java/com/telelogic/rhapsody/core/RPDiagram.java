/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A diagram; the elements it shows are kept under "shown". */
public class RPDiagram extends RPUnit implements IRPDiagram {
	RPDiagram(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPCollection getElementsInDiagram() {
		return new RPCollection(list("shown"));
	}

	/** Puts the elements on the diagram, as the host does before it lays them out. */
	public void populateDiagram(IRPCollection elements, IRPCollection relationTypes, String layout) {
		for (Object e : elements.toList())
			if (e != null && !list("shown").contains(e))
				addTo("shown", e);
		System.out.println("Host: populate " + this + " (" + layout + ")");
	}
}
