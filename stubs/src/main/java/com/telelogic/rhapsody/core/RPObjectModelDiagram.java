/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPObjectModelDiagram extends RPDiagram implements IRPObjectModelDiagram {
	RPObjectModelDiagram(String name) {
		super("ObjectModelDiagram", name);
	}
}
