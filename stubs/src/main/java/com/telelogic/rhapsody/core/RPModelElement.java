/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * One element of the in-memory model: the state every metaclass shares. Each per-metaclass class adds
 * only what differs. What an element points at (its type, its ends, the elements a tag or a flow
 * names, ...) is kept under a key in one map, which a model file fills with set and addTo; the
 * references to an element are computed from those maps.
 */
public class RPModelElement implements IRPModelElement, Cloneable {
	private String metaClass;
	private String name;
	private String guid = newGUID();
	private String description = "";
	RPModelElement owner;
	List<RPModelElement> nested = new ArrayList<>();
	List<RPStereotype> stereotypes = new ArrayList<>();
	Map<String, Object> values = new LinkedHashMap<>();
	Map<String, String> properties = new LinkedHashMap<>();

	/** The host's default property values, from the stand-in's defaults file. */
	private static final Properties DEFAULTS = new Properties();
	static {
		try (InputStream in = RPModelElement.class.getResourceAsStream("defaults.properties")) {
			DEFAULTS.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * While a model file is opened: its name, and how many elements it has made so far. The host
	 * keeps GUIDs in the model, so the n-th element a file makes has the same GUID each time it is opened.
	 */
	static String modelFile;
	static int madeByModelFile;

	/** The GUID of a new element: the same for the same element of a model file, else a new one. */
	private static String newGUID() {
		if (modelFile == null)
			return "GUID " + UUID.randomUUID();
		return "GUID " + UUID.nameUUIDFromBytes((modelFile + "#" + madeByModelFile++).getBytes(StandardCharsets.UTF_8));
	}

	RPModelElement(String metaClass, String name) {
		this.metaClass = metaClass;
		this.name = name;
	}

	/** A new element of a base metaclass. */
	static RPModelElement newElement(String metaClass, String name) {
		switch (metaClass.toLowerCase()) {
		case "package": return new RPPackage(name);
		case "profile": return new RPProfile(name);
		case "class": return new RPClass("Class", name);
		case "associationclass": return new RPAssociationClass(name);
		case "actor": return new RPActor(name);
		case "usecase": return new RPUseCase(name);
		case "type": return new RPType(name);
		case "enumerationliteral": return new RPModelElement("EnumerationLiteral", name);
		case "event": return new RPEvent(name);
		case "operation": return new RPOperation(name);
		case "component": return new RPComponent(name);
		case "configuration": return new RPConfiguration(name);
		case "associationend": return new RPRelation("AssociationEnd", name);
		case "object":
		case "part": return new RPInstance("Object", name);
		case "port": return new RPPort(name);
		case "sysmlport": return new RPSysMLPort(name);
		case "attribute": return new RPAttribute(name);
		case "argument": return new RPArgument(name);
		case "link": return new RPLink(name);
		case "statechart": return new RPStatechart("Statechart", name);
		case "activitydiagram": return new RPFlowchart(name);
		case "sequencediagram": return new RPSequenceDiagram(name);
		case "objectmodeldiagram": return new RPObjectModelDiagram(name);
		case "structurediagram": return new RPStructureDiagram(name);
		case "componentdiagram": return new RPComponentDiagram(name);
		case "usecasediagram": return new RPDiagram("UseCaseDiagram", name);
		case "state": return new RPState("State", name);
		case "referenceactivity": return new RPState("ReferenceActivity", name);
		case "accepteventaction": return new RPAcceptEventAction(name);
		case "accepttimeevent": return new RPAcceptTimeEvent(name);
		case "calloperation": return new RPCallOperation(name);
		case "objectnode": return new RPObjectNode(name);
		case "condition": return new RPConnector("Condition", name);
		case "junctionconnector": return new RPConnector("JunctionConnector", name);
		case "joinconnector": return new RPConnector("JoinConnector", name);
		case "fork": return new RPConnector("Fork", name);
		case "enterexit": return new RPConnector("EnterExit", name);
		case "pin": return new RPPin(name);
		case "transition": return new RPTransition("Transition", name);
		case "defaulttransition": return new RPTransition("DefaultTransition", name);
		case "sendaction": return new RPSendAction(name);
		case "dependency": return new RPDependency(name);
		case "hyperlink": return new RPHyperLink(name);
		case "generalization": return new RPGeneralization(name);
		case "flow": return new RPFlow(name);
		case "comment": return new RPComment(name);
		case "constraint": return new RPConstraint(name);
		case "requirement": return new RPRequirement(name);
		case "controlledfile": return new RPControlledFile(name);
		case "tag": return new RPTag(name);
		case "stereotype": return new RPStereotype(name);
		case "message": return new RPMessage("Message", name);
		case "conditionmark": return new RPConditionMark(name);
		case "classifierrole": return new RPClassifierRole(name);
		case "swimlane": return new RPSwimlane(name);
		case "instancevalue": return new RPInstanceValue(name);
		default: return null;
		}
	}

	/** Makes this element the owner of the given one. */
	<T extends RPModelElement> T add(T element) {
		element.owner = this;
		nested.add(element);
		return element;
	}

	/** Stand-in member for model files: sets what this element points at or holds under a key. */
	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** Stand-in member for model files: adds an item to the list kept under a key. */
	public void addTo(String key, Object item) {
		list(key).add(item);
	}

	@SuppressWarnings("unchecked")
	<T> T get(String key) {
		return (T) values.get(key);
	}

	String text(String key) {
		return text(key, "");
	}

	/** The text kept under the key, or the default where the model sets none. */
	String text(String key, String unset) {
		if (!values.containsKey(key))
			return unset;
		Object value = values.get(key);
		return value == null ? "" : value.toString();
	}

	int flag(String key) {
		return Boolean.TRUE.equals(values.get(key)) || Integer.valueOf(1).equals(values.get(key)) ? 1 : 0;
	}

	@SuppressWarnings("unchecked")
	List<Object> list(String key) {
		return (List<Object>) values.computeIfAbsent(key, k -> new ArrayList<>());
	}

	/** The project this element belongs to. */
	RPProject project() {
		return owner == null ? (RPProject) this : owner.project();
	}

	/** The element's path from the project down, as the host shows it in its reports. */
	String getFullName() {
		RPModelElement parent = (RPModelElement) getOwner();
		return parent == null || parent instanceof IRPProject ? name : parent.getFullName() + "::" + name;
	}

	/** This element and every element it holds, at any depth. */
	List<RPModelElement> allElements() {
		List<RPModelElement> all = new ArrayList<>();
		all.add(this);
		for (RPModelElement e : nested)
			all.addAll(e.allElements());
		return all;
	}

	/** Every element this one holds, at any depth. */
	List<RPModelElement> descendants() {
		List<RPModelElement> all = allElements();
		return all.subList(1, all.size());
	}

	/** The elements held directly that are of the given type. */
	<T> List<T> nestedOf(Class<T> type) {
		List<T> found = new ArrayList<>();
		for (RPModelElement e : nested)
			if (type.isInstance(e))
				found.add(type.cast(e));
		return found;
	}

	/** Every element this one points at: its stereotypes and whatever it keeps under a key. */
	List<Object> pointsAt() {
		List<Object> targets = new ArrayList<>(stereotypes);
		for (Object value : values.values()) {
			if (value instanceof List)
				targets.addAll((List<?>) value);
			else
				targets.add(value);
		}
		return targets;
	}

	/** Whether the element is of that metaclass or new term; every kind of action node is a State. */
	boolean isA(String metaClass) {
		return metaClass.equalsIgnoreCase(getMetaClass()) || metaClass.equalsIgnoreCase(getUserDefinedMetaClass())
				|| metaClass.equalsIgnoreCase("State") && this instanceof IRPState;
	}

	public IRPDependency addDependencyTo(IRPModelElement dependsOn) {
		RPDependency dependency = add(new RPDependency(""));
		dependency.set("dependsOn", dependsOn);
		return dependency;
	}

	/**
	 * Adds a new element of a base metaclass, or of a new term of the project: the new term's
	 * stereotype gives the base metaclass and is applied to the element. Given no name, the element
	 * is named as the host does, by its kind and a number.
	 */
	public IRPModelElement addNewAggr(String metaClass, String name) {
		RPModelElement element = newElement(metaClass, name);
		if (element == null) {
			RPStereotype term = project().findNewTerm(metaClass);
			if (term == null || (element = newElement(term.getOfMetaClass(), name)) == null)
				throw new IllegalArgumentException("Cannot add a " + metaClass + " to " + getFullName());
			element.stereotypes.add(term);
		}
		return addNamed(element);
	}

	/** Adds the element, naming it as the host does where it has no name: its kind in lower case and a number no sibling uses. */
	<T extends RPModelElement> T addNamed(T element) {
		if (element.getName() == null || element.getName().isEmpty()) {
			String kind = element.getUserDefinedMetaClass().replace(" ", "").toLowerCase();
			int n = 0;
			while (find(kind + "_" + n, element.getMetaClass(), false) != null)
				n++;
			element.setName(kind + "_" + n);
		}
		return add(element);
	}

	/** Applies the stereotype of that name, creating it beside this element when the project has none. */
	public void addStereotype(String name, String metaClass) {
		RPStereotype stereotype = (RPStereotype) project().find(name, "Stereotype", true);
		if (stereotype == null) {
			RPModelElement place = this;
			while (!(place instanceof IRPPackage))
				place = place.owner;
			stereotype = place.add(new RPStereotype(name));
			stereotype.set("ofMetaClass", metaClass);
		}
		setStereotype(stereotype);
	}

	public IRPModelElement clone(String name, IRPModelElement newOwner) {
		RPModelElement copy = copy();
		copy.name = name;
		return ((RPModelElement) newOwner).add(copy);
	}

	/** A copy of this element and all it holds, with new GUIDs, pointing at what this one points at. */
	RPModelElement copy() {
		try {
			RPModelElement copy = (RPModelElement) super.clone();
			copy.guid = "GUID " + UUID.randomUUID();
			copy.stereotypes = new ArrayList<>(stereotypes);
			copy.values = new LinkedHashMap<>(values);
			for (Map.Entry<String, Object> e : copy.values.entrySet())
				if (e.getValue() instanceof List)
					e.setValue(new ArrayList<>((List<?>) e.getValue()));
			copy.properties = new LinkedHashMap<>(properties);
			copy.nested = new ArrayList<>();
			for (RPModelElement e : nested)
				copy.add(e.copy());
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteFromProject() {
		if (owner != null)
			owner.nested.remove(this);
		owner = null;
	}

	/** The first element of that name and metaclass held by this one, at any depth (or directly). */
	RPModelElement find(String name, String metaClass, boolean recursive) {
		for (RPModelElement e : recursive ? descendants() : nested)
			if (e.getName().equals(name) && e.isA(metaClass))
				return e;
		return null;
	}

	public IRPModelElement findNestedElementRecursive(String name, String metaClass) {
		return find(name, metaClass, true);
	}

	/** The tags set on this element, then those of its stereotypes that it doesn't set. */
	public IRPCollection getAllTags() {
		List<RPTag> tags = nestedOf(RPTag.class);
		for (RPStereotype stereotype : stereotypes)
			for (RPTag tag : stereotype.nestedOf(RPTag.class))
				if (find(tag.getName(), "Tag", false) == null)
					tags.add(tag);
		return new RPCollection(tags);
	}

	/** The association classes that point at this element or have it at one end of their association. */
	public IRPCollection getAssociationClasses() {
		List<Object> found = new ArrayList<>();
		for (RPModelElement e : project().allElements())
			if (e instanceof RPAssociationClass && (e.pointsAt().contains(this) || ((RPAssociationClass) e).hasEnd(this)))
				found.add(e);
		return new RPCollection(found);
	}

	public IRPCollection getConstraints() {
		return new RPCollection(nestedOf(IRPConstraint.class));
	}

	public IRPCollection getControlledFiles() {
		return new RPCollection(nestedOf(IRPControlledFile.class));
	}

	public IRPCollection getDependencies() {
		return new RPCollection(nestedOf(IRPDependency.class));
	}

	public String getDescription() {
		return description;
	}

	/** Set by a model file. */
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

	public String getInterfaceName() {
		return "I" + getClass().getSimpleName();
	}

	public String getMetaClass() {
		return metaClass;
	}

	void setMetaClass(String metaClass) {
		this.metaClass = metaClass;
	}

	public String getName() {
		return name;
	}

	public IRPCollection getNestedElements() {
		return new RPCollection(nested);
	}

	public IRPCollection getNestedElementsByMetaClass(String metaClass, int recursive) {
		List<RPModelElement> found = new ArrayList<>();
		for (RPModelElement e : recursive != 0 ? descendants() : nested)
			if (e.isA(metaClass))
				found.add(e);
		return new RPCollection(found);
	}

	public IRPStereotype getNewTermStereotype() {
		for (RPStereotype stereotype : stereotypes)
			if (stereotype.getIsNewTerm() == 1)
				return stereotype;
		return null;
	}

	/** The properties set on this element (and, when recursive, on the elements it holds), as "key:value". */
	public IRPCollection getOverriddenProperties(int recursive) {
		List<String> found = new ArrayList<>();
		for (RPModelElement e : recursive != 0 ? allElements() : Collections.singletonList(this))
			for (Map.Entry<String, String> p : e.properties.entrySet())
				found.add(p.getKey() + ":" + p.getValue());
		return new RPCollection(found);
	}

	public IRPModelElement getOwner() {
		return owner;
	}

	/** Every element of the project that points at this one. */
	List<RPModelElement> referencesTo() {
		List<RPModelElement> found = new ArrayList<>();
		for (RPModelElement e : project().allElements())
			if (e != this && e.pointsAt().contains(this))
				found.add(e);
		return found;
	}

	public IRPCollection getReferences() {
		return new RPCollection(referencesTo());
	}

	public IRPCollection getRemoteDependencies() {
		return new RPCollection();
	}

	public IRPStereotype getStereotype() {
		return stereotypes.isEmpty() ? null : stereotypes.get(0);
	}

	public IRPCollection getStereotypes() {
		return new RPCollection(stereotypes);
	}

	public IRPTag getTag(String name) {
		for (Object tag : getAllTags().toList())
			if (((RPTag) tag).getName().equals(name))
				return (RPTag) tag;
		return null;
	}

	public IRPCollection getTemplateParameters() {
		return getNestedElementsByMetaClass("TemplateParameter", 0);
	}

	public String getUserDefinedMetaClass() {
		IRPStereotype term = getNewTermStereotype();
		return term == null ? metaClass : term.getName();
	}

	public void highLightElement() {
		System.out.println("Host: highlight " + this);
	}

	public void locateInBrowser() {
		System.out.println("Host: locate in browser " + this);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The value set on this element or its nearest owner, else the host's default; the host throws
	 * for a property it doesn't know.
	 */
	public String getPropertyValue(String key) {
		for (RPModelElement e = this; e != null; e = e.owner)
			if (e.properties.containsKey(key))
				return e.properties.get(key);
		if (DEFAULTS.containsKey(key))
			return DEFAULTS.getProperty(key);
		throw new IllegalArgumentException("Unknown property " + key);
	}

	public void setPropertyValue(String key, String value) {
		properties.put(key, value);
	}

	public void setStereotype(IRPStereotype stereotype) {
		if (!stereotypes.contains(stereotype))
			stereotypes.add((RPStereotype) stereotype);
	}

	@Override
	public String toString() {
		return getMetaClass() + " " + getFullName();
	}
}
