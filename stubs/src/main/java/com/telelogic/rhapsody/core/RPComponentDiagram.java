/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPComponentDiagram extends RPDiagram implements IRPComponentDiagram {
	RPComponentDiagram(String name) {
		super("ComponentDiagram", name);
	}
}
