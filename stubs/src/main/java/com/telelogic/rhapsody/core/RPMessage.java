/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A message of a sequence diagram from "source" to "target", carrying "formalInterfaceItem". */
public class RPMessage extends RPModelElement implements IRPMessage {
	RPMessage(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPInterfaceItem getFormalInterfaceItem() {
		return get("formalInterfaceItem");
	}

	public String getMessageType() {
		return text("messageType");
	}

	public IRPModelElement getSource() {
		return get("source");
	}

	public IRPModelElement getTarget() {
		return get("target");
	}
}
