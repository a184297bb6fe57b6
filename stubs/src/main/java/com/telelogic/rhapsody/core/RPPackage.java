/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPPackage extends RPUnit implements IRPPackage {
	RPPackage(String metaClass, String name) {
		super(metaClass, name);
	}

	RPPackage(String name) {
		this("Package", name);
	}

	public IRPPackage addNestedPackage(String name) {
		return add(new RPPackage(name));
	}

	public IRPCollection getPackages() {
		return new RPCollection(nestedOf(IRPPackage.class));
	}

	/** The elements held directly that are of the given type. */
	<T> List<T> nestedOf(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (RPModelElement e : nested)
			if (type.isInstance(e))
				found.add(type.cast(e));
		return found;
	}
}
