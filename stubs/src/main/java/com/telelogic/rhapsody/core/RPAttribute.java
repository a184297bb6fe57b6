/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPAttribute extends RPVariable implements IRPAttribute {
	RPAttribute(String name) {
		super("Attribute", name);
	}

	/** The comments, constraints and requirements anchored to this attribute. */
	public IRPCollection getAnnotations() {
		List<Object> found = new ArrayList<>();
		for (RPModelElement e : referencesTo())
			if (e.list("anchoredTo").contains(this))
				found.add(e);
		return new RPCollection(found);
	}

	public String getDefaultValue() {
		return text("defaultValue");
	}
}
