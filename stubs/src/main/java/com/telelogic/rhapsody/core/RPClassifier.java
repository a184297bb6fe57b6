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

	/** The flows that have this classifier at one of their ends. */
	public IRPCollection getFlows() {
		List<RPModelElement> flows = new ArrayList<>();
		for (RPModelElement e : project().allElements())
			if (e instanceof RPFlow && (((RPFlow) e).getEnd1() == this || ((RPFlow) e).getEnd2() == this))
				flows.add(e);
		return new RPCollection(flows);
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
