/*
 * Wraps a project holding the profiles and stereotypes the checks look up, a "Design" package for
 * cases, and a list of expected verdicts. Tests build elements with add, set, part, realize, flow,
 * conveying and guard, register expectations with passes and fails, and call verify last. verify
 * makes the project active, runs Check Model and compares each expectation with the line printed
 * for that check and element. The plug-in's checks are registered once per class loading, on the
 * first RuleModel made.
 */
package com.ibm.rhapsody.validationrules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testkit.Host;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RPExternalCheckRegistry;
import com.telelogic.rhapsody.core.RPModelElement;
import com.telelogic.rhapsody.core.RPProject;
import com.telelogic.rhapsody.core.RPTransition;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * A project holding the profiles the rules look up, cases added to it, and the verdicts Check Model
 * gives on them after the plug-in registered its checks.
 */
final class RuleModel {
	/**
	 * Each row is a container name followed by terms. "Name:MetaClass" makes a new term of that
	 * metaclass, e.g. "proxyPort:Port", while a bare name like "logical" makes a plain stereotype.
	 */
	private static final String[][] PROFILES = {
			{ "SysML", "Block:Class", "ConstraintBlock:Class", "interfaceBlock:Class", "flowSpecification:Class",
					"ValueType:Type", "flowProperty:Attribute", "ValueProperty:Attribute", "ConstraintProperty:Object",
					"proxyPort:Port", "fullPort:Port", "standardPort:Port", "FlowPort:SysMLPort", "connector:Link",
					"DecisionNode:Condition", "MergeNode:JunctionConnector", "CallBehavior:State",
					"Allocation:Dependency", "verification:Dependency", "Realization:Generalization", "problem:Comment",
					"rationale:Comment", "Block Definition Diagram:ObjectModelDiagram",
					"Internal Block Diagram:StructureDiagram", "Package Diagram:ObjectModelDiagram",
					"Parametric Diagram:ObjectModelDiagram", "Requirements Diagram:UseCaseDiagram", "CentralBuffer",
					"DataStore", "allocate" },
			{ "SAIC_DE_ToolkitProfile", "System:Class", "Subsystem:Class", "realize:Dependency", "SystemContext", "Block",
					"logical", "physical", "external", "TestCase", "businessRequirement", "designConstraint",
					"functionalRequirement", "interfaceRequirement", "performanceRequirement", "physicalRequirement",
					"usabilityRequirement" },
			{ "PredefinedTypes", "ObjectFlow:Transition", "ControlFlow:Transition", "ActivityFinal" } };
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	/**
	 * Shared by all instances so RhpPluginInit runs only on the first construction and the checks
	 * are not registered twice.
	 */
	private static boolean registered;

	final RPProject project = new RPProject("Rules");
	final IRPPackage design;
	private final List<Object[]> expected = new ArrayList<>();

	RuleModel() {
		if (!registered)
			Plugin_ValidationRules.RhpPluginInit(APP);
		registered = true;
		for (String[] profile : PROFILES) {
			// The "PredefinedTypes" row becomes a package; every other row becomes a profile.
			IRPModelElement owner = project.addNewAggr(profile[0].equals("PredefinedTypes") ? "Package" : "Profile", profile[0]);
			for (int i = 1; i < profile.length; i++) {
				// "Block:Class" splits into ["Block", "Class"]; a term with two colons would give
				// three parts and become a plain stereotype.
				String[] term = profile[i].split(":");
				IRPModelElement stereotype = owner.addNewAggr("Stereotype", term[0]);
				if (term.length == 2) {
					set(stereotype, "isNewTerm", 1);
					set(stereotype, "ofMetaClass", term[1]);
				}
			}
		}
		design = project.addPackage("Design");
	}

	/** The stereotype of that name, added to the design package where no profile has it. */
	IRPStereotype stereotype(String name) {
		// Searches the whole project, profiles included, so names from PROFILES resolve to the
		// profile's stereotype instead of a new one.
		IRPModelElement found = project.findNestedElementRecursive(name, "Stereotype");
		return (IRPStereotype) (found != null ? found : design.addNewAggr("Stereotype", name));
	}

	/** A new element of a metaclass or new term, under the owner. */
	@SuppressWarnings("unchecked")
	<T extends IRPModelElement> T add(IRPModelElement owner, String metaClass, String name) {
		// The cast is unchecked, so a T that does not fit the created element fails with
		// ClassCastException where the result is used.
		return (T) owner.addNewAggr(metaClass, name);
	}

	/** A new element that carries the stereotypes of those names. */
	<T extends IRPModelElement> T add(IRPModelElement owner, String metaClass, String name, String... stereotypes) {
		T element = add(owner, metaClass, name);
		for (String stereotype : stereotypes)
			element.setStereotype(stereotype(stereotype));
		return element;
	}

	/** Sets what the element points at, as a model file does. */
	static <T extends IRPModelElement> T set(T element, String key, Object value) {
		((RPModelElement) element).set(key, value);
		return element;
	}

	/** A part of the owner typed by the type. */
	IRPModelElement part(IRPModelElement owner, String name, IRPModelElement type) {
		return set(add(owner, "Object", name), "otherClass", type);
	}

	/** A «realize» dependency from the source to the target. */
	IRPModelElement realize(IRPModelElement source, IRPModelElement target) {
		// The dependency has an empty name and is owned by the source.
		return set(add(source, "realize", ""), "dependsOn", target);
	}

	/** Adds the items the flow conveys. */
	static <T extends IRPModelElement> T conveying(T flow, IRPModelElement... items) {
		for (IRPModelElement item : items)
			((RPModelElement) flow).addTo("conveyed", item);
		return flow;
	}

	/** A flow of that metaclass or new term from the source node to the target. */
	<T extends IRPModelElement> T flow(IRPModelElement source, String metaClass, IRPModelElement target) {
		// Created under the source, which thereby owns the flow, with an empty name.
		return set(add(source, metaClass, ""), "target", target);
	}

	<T extends IRPModelElement> T guard(T flow, String guard) {
		((RPTransition) flow).setItsGuard(guard);
		return flow;
	}

	void passes(Class<? extends RPExternalCheck> check, IRPModelElement element) {
		// The verdict words match those printed in the report.
		expected.add(new Object[] { check, element, "passed" });
	}

	void fails(Class<? extends RPExternalCheck> check, IRPModelElement element) {
		expected.add(new Object[] { check, element, "FAILED" });
	}

	/** Runs Check Model on the project and asserts each expected verdict. */
	void verify() throws Throwable {
		project.becomeActiveProject();
		// Collects everything Check Model prints while it runs on the active project.
		String report = Host.output(((RPApplication) APP)::checkModel);
		Map<String, String> verdicts = new HashMap<>();
		// The key is the line with its verdict removed: "Check Model: X passed on Design::A"
		// becomes "Check Model: X on Design::A". Two different lines under one key collapse to a
		// "two elements: " value that no expectation equals.
		for (String line : report.split("\n"))
			if (line.startsWith("Check Model: "))
				verdicts.merge(line.replaceFirst(" (passed|FAILED|threw .*) on ", " on "), line, (a, b) -> a.equals(b) ? a : "two elements: " + a);
		for (Object[] e : expected) {
			@SuppressWarnings("unchecked")
			String name = checkName((Class<? extends RPExternalCheck>) e[0]);
			String key = "Check Model: " + name + " on " + fullName((IRPModelElement) e[1]);
			// A verdict that was never printed yields null and fails the assertion; the check's
			// simple class name is the failure message.
			assertEquals("Check Model: " + name + " " + e[2] + " on " + fullName((IRPModelElement) e[1]), verdicts.get(key),
					((Class<?>) e[0]).getSimpleName());
		}
	}

	private static String checkName(Class<? extends RPExternalCheck> check) throws Exception {
		String name = check.getConstructor(IRPExternalCheckRegistry.class).newInstance(new RPExternalCheckRegistry()).getName();
		// Trims the name and joins its lines with single spaces, e.g. "A\n   B " becomes "A B", to
		// match the one-line report.
		return name.trim().replaceAll("\\s*\\R\\s*", " ");
	}

	private static String fullName(IRPModelElement e) {
		IRPModelElement owner = e.getOwner();
		// The path stops below the project, e.g. "Design::Engine::piston".
		return owner == null || owner instanceof IRPProject ? e.getName() : fullName(owner) + "::" + e.getName();
	}
}
