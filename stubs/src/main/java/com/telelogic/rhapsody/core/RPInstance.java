/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An instance, such as a part: getOtherClass is its type, getOfClass the block that owns it. */
public class RPInstance extends RPRelation implements IRPInstance {
	private final Map<String, String> attributeValues = new LinkedHashMap<>();

	RPInstance(String metaClass, String name) {
		super(metaClass, name);
	}

	public void addRelationToTheWhole(String name) {
		set("relationToTheWhole", name);
	}

	public String getAttributeValue(String name) {
		return attributeValues.get(name);
	}

	public void setAttributeValue(String name, String value) {
		attributeValues.put(name, value);
	}

	/** The links of the project that end at this instance or port, or start from it. */
	private IRPCollection links(boolean in) {
		List<RPModelElement> found = new ArrayList<>();
		for (RPModelElement e : project().allElements())
			if (e instanceof RPLink && (e.values.get(in ? "to" : "from") == this || e.values.get(in ? "toPort" : "fromPort") == this))
				found.add(e);
		return new RPCollection(found);
	}

	public IRPCollection getInLinks() {
		return links(true);
	}

	public IRPCollection getOutLinks() {
		return links(false);
	}

	public IRPCollection getListOfInitializerArguments() {
		return new RPCollection(list("initializerArguments"));
	}

	public String getMultiplicity() {
		return text("multiplicity", "1");
	}

	public void setOtherClass(IRPClassifier type) {
		set("otherClass", type);
	}
}
