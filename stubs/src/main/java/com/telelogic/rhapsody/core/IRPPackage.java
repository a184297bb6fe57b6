/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPPackage extends IRPUnit {
	IRPClass addClass(String name);
	IRPComponentDiagram addComponentDiagram(String name);
	IRPRelation addImplicitObject(String name);
	IRPPackage addNestedPackage(String name);
	void deletePackage();
	IRPCollection getActors();
	IRPCollection getClasses();
	IRPCollection getEvents();
	IRPCollection getGlobalFunctions();
	IRPCollection getPackages();
	String getPropertyValue(String key);
	IRPCollection getTypes();
	IRPCollection getUseCases();
}
