/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPSequenceDiagram extends RPDiagram implements IRPSequenceDiagram {
	RPSequenceDiagram(String name) {
		super("SequenceDiagram", name);
	}
}
