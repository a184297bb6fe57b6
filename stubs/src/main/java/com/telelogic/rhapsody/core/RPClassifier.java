/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPClassifier extends RPUnit implements IRPClassifier {
	RPClassifier(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPCollection getAttributes() {
		return new RPCollection(nestedOf(IRPAttribute.class));
	}

	public IRPCollection getBaseClassifiers() {
		List<Object> bases = new ArrayList<>();
		for (RPGeneralization generalization : nestedOf(RPGeneralization.class))
			bases.add(generalization.getBaseClass());
		return new RPCollection(bases);
	}

	/** The flows the classifier owns. */
	public IRPCollection getFlows() {
		return new RPCollection(nestedOf(IRPFlow.class));
	}

	public IRPCollection getGeneralizations() {
		return new RPCollection(nestedOf(IRPGeneralization.class));
	}

	public IRPCollection getOperations() {
		return new RPCollection(nestedOf(IRPOperation.class));
	}

	public IRPCollection getPorts() {
		List<Object> ports = new ArrayList<>();
		for (RPModelElement e : nested)
			if (e instanceof IRPPort || e instanceof IRPSysMLPort)
				ports.add(e);
		return new RPCollection(ports);
	}

	/** The associations and parts of this classifier (ports are not among them). */
	public IRPCollection getRelations() {
		List<Object> relations = new ArrayList<>();
		for (RPModelElement e : nested)
			if (e instanceof IRPRelation && !(e instanceof IRPPort || e instanceof IRPSysMLPort))
				relations.add(e);
		return new RPCollection(relations);
	}
}
