/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One element of the in-memory model: the state every metaclass shares. Each per-metaclass class adds
 * only what differs.
 */
public class RPModelElement implements IRPModelElement {
	private final String metaClass;
	private String name;
	private String guid = "GUID " + UUID.randomUUID();
	private String description = "";
	RPModelElement owner;
	final List<RPModelElement> nested = new ArrayList<>();

	RPModelElement(String metaClass, String name) {
		this.metaClass = metaClass;
		this.name = name;
	}

	/** Makes this element the owner of the given one. */
	<T extends RPModelElement> T add(T element) {
		element.owner = this;
		nested.add(element);
		return element;
	}

	/** The element's path from the project down, as the host shows it in its reports. */
	String getFullName() {
		return owner == null || owner instanceof IRPProject ? name : owner.getFullName() + "::" + name;
	}

	/** This element and every element it holds, at any depth. */
	List<RPModelElement> allElements() {
		List<RPModelElement> all = new ArrayList<>();
		all.add(this);
		for (RPModelElement e : nested)
			all.addAll(e.allElements());
		return all;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGUID() {
		return guid;
	}

	/** Set by a model file. */
	public void setGUID(String guid) {
		this.guid = guid;
	}

	public String getMetaClass() {
		return metaClass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IRPCollection getNestedElements() {
		return new RPCollection(nested);
	}

	public IRPModelElement getOwner() {
		return owner;
	}

	public String getUserDefinedMetaClass() {
		return metaClass;
	}

	@Override
	public String toString() {
		return getMetaClass() + " " + getFullName();
	}
}
