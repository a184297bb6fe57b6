/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPPackage extends RPUnit implements IRPPackage {
	RPPackage(String metaClass, String name) {
		super(metaClass, name);
	}

	RPPackage(String name) {
		this("Package", name);
	}

	public IRPClass addClass(String name) {
		return add(new RPClass("Class", name));
	}

	public IRPComponentDiagram addComponentDiagram(String name) {
		return add(new RPComponentDiagram(name));
	}

	public IRPRelation addImplicitObject(String name) {
		return addNamed(new RPInstance("Object", name));
	}

	public IRPPackage addNestedPackage(String name) {
		return add(new RPPackage(name));
	}

	public void deletePackage() {
		deleteFromProject();
	}

	public IRPCollection getActors() {
		return new RPCollection(nestedOf(IRPActor.class));
	}

	/** The classes directly in the package (actors, use cases, types and events are not classes). */
	public IRPCollection getClasses() {
		return new RPCollection(nestedOf(IRPClass.class));
	}

	public IRPCollection getEvents() {
		return new RPCollection(nestedOf(IRPEvent.class));
	}

	public IRPCollection getGlobalFunctions() {
		return new RPCollection(nestedOf(IRPOperation.class));
	}

	public IRPCollection getPackages() {
		return new RPCollection(nestedOf(IRPPackage.class));
	}

	public IRPCollection getTypes() {
		return new RPCollection(nestedOf(IRPType.class));
	}

	public IRPCollection getUseCases() {
		return new RPCollection(nestedOf(IRPUseCase.class));
	}
}
