/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPComponent extends RPUnit implements IRPComponent {
	RPComponent(String name) {
		super("Component", name);
	}

	public void addScopeElement(IRPModelElement element) {
		addTo("scope", element);
	}

	public IRPCollection getConfigurations() {
		return new RPCollection(nestedOf(IRPConfiguration.class));
	}

	/** The elements in the component's scope, whatever the category. */
	public IRPCollection getScopeElementsByCategory(String category) {
		return new RPCollection(list("scope"));
	}

	public void setBuildType(String buildType) {
		set("buildType", buildType);
	}
}
