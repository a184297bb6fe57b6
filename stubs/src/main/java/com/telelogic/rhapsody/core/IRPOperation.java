/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPOperation extends IRPInterfaceItem {
	String getBody();
	IRPClassifier getReturns();
	void setBody(String body);
}
