/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPModelElement {
	String getDescription();
	String getGUID();
	String getMetaClass();
	String getName();
	IRPCollection getNestedElements();
	IRPModelElement getOwner();
	String getUserDefinedMetaClass();
	void setName(String name);
}
