/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A use case; a model file adds its extension points (strings) under "extensionPoints". */
public class RPUseCase extends RPClassifier implements IRPUseCase {
	RPUseCase(String name) {
		super("UseCase", name);
	}

	public IRPCollection getDescribingDiagrams() {
		return new RPCollection(nestedOf(IRPDiagram.class));
	}

	public IRPCollection getExtensionPoints() {
		return new RPCollection(list("extensionPoints"));
	}
}
