/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPComponent extends IRPUnit {
	void addScopeElement(IRPModelElement element);
	IRPCollection getConfigurations();
	IRPCollection getScopeElementsByCategory(String category);
	void setBuildType(String buildType);
}
