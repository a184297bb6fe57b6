/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPClass extends RPClassifier implements IRPClass {
	RPClass(String metaClass, String name) {
		super(metaClass, name);
	}

	public IRPAttribute addAttribute(String name) {
		return add(new RPAttribute(name));
	}

	public void addGeneralization(IRPClassifier base) {
		add(new RPGeneralization(base.getName())).set("baseClass", base);
	}

	public IRPLink addLink(IRPInstance from, IRPInstance to, IRPRelation relation, IRPPort fromPort, IRPPort toPort) {
		return add(RPLink.between(from, to, relation, fromPort, toPort));
	}

	public IRPStatechart addStatechart() {
		return add(new RPStatechart("Statechart", getName()));
	}

	public void addSuperclass(IRPClass base) {
		addGeneralization(base);
	}

	public IRPCollection getAttributesIncludingBases() {
		List<Object> attributes = new ArrayList<>();
		for (Object base : getBaseClassifiers().toList())
			if (base instanceof IRPClass)
				attributes.addAll(((IRPClass) base).getAttributesIncludingBases().toList());
		attributes.addAll(getAttributes().toList());
		return new RPCollection(attributes);
	}

	public IRPProject getProject() {
		return project();
	}
}
