/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPInterfaceItem extends RPClassifier implements IRPInterfaceItem {
	RPInterfaceItem(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPCollection getArguments() {
		return new RPCollection(nestedOf(IRPArgument.class));
	}
}
