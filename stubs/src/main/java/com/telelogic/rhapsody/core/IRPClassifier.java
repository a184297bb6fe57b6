/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPClassifier extends IRPUnit {
	IRPCollection getAttributes();
	IRPCollection getBaseClassifiers();
	IRPCollection getFlows();
	IRPCollection getGeneralizations();
	IRPCollection getOperations();
	IRPCollection getPorts();
	IRPCollection getRelations();
}
