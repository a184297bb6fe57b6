/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag: a text "value", or the elements its InstanceValues refer to. Defined in a stereotype, it
 * applies to the elements that carry the stereotype; a tag of the same name that such an element
 * sets is the value of that definition, with its type and profile.
 */
public class RPTag extends RPModelElement implements IRPTag {
	RPTag(String name) {
		super("Tag", name);
	}

	/** The tag of this name that a stereotype of the owner defines, else this tag itself. */
	private RPTag definition() {
		if (owner != null)
			for (RPStereotype stereotype : owner.stereotypes)
				for (RPTag tag : stereotype.nestedOf(RPTag.class))
					if (tag.getName().equals(getName()))
						return tag;
		return this;
	}

	/** The profile the tag's definition comes from. */
	public IRPProfile getFromProfile() {
		RPModelElement e = definition().owner;
		while (e != null && !(e instanceof IRPProfile))
			e = e.owner;
		return (IRPProfile) e;
	}

	public String getMultiplicity() {
		return text("multiplicity", "1");
	}

	public IRPClassifier getType() {
		return definition().get("type");
	}

	/** The text value, or the names of the elements the tag refers to, separated by commas. */
	public String getValue() {
		if (values.containsKey("value"))
			return text("value");
		List<String> names = new ArrayList<>();
		for (RPInstanceValue value : nestedOf(RPInstanceValue.class))
			names.add(value.getValue() == null ? "" : value.getValue().getName());
		return String.join(",", names);
	}

	public IRPCollection getValueSpecifications() {
		return new RPCollection(nestedOf(IRPInstanceValue.class));
	}

	@Override
	List<Object> pointsAt() {
		List<Object> targets = super.pointsAt();
		for (RPInstanceValue value : nestedOf(RPInstanceValue.class))
			targets.add(value.getValue());
		return targets;
	}
}
