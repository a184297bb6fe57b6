/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPTag extends IRPModelElement {
	IRPProfile getFromProfile();
	String getMultiplicity();
	IRPClassifier getType();
	String getValue();
	IRPCollection getValueSpecifications();
}
