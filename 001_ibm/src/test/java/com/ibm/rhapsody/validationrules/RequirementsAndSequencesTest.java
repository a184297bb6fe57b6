/*
 * Builds requirements and sequence diagrams in a RuleModel and records which requirement and
 * sequence checks each element should pass or fail. The good requirement has text and satisfy,
 * verify and trace links; the bad one has none of these and a default-style name. Lifelines and
 * messages come from helpers that set their references directly, and each test ends with one
 * verify.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPModelElement;

/** The checks of domains "DE - Requirements" and "DE - Sequence Diagram Integrity", each on a passing and a failing case. */
class RequirementsAndSequencesTest {
	private final RuleModel m = new RuleModel();

	/**
	 * Adds a dependency from the source to the target and attaches the stereotype of that name,
	 * looked up for metaclass "Dependency".
	 */
	private IRPModelElement dependency(IRPModelElement from, String stereotype, IRPModelElement to) {
		IRPModelElement dependency = from.addDependencyTo(to);
		dependency.addStereotype(stereotype, "Dependency");
		return dependency;
	}

	@Test
	void requirements() throws Throwable {
		IRPModelElement good = set(m.add(m.design, "Requirement", "Flow rate"), "specification", "The pump shall deliver 5 l/s.");
		IRPClass pump = m.add(m.design, "Block", "Pump");
		dependency(pump, "satisfy", good);
		// A TestCase operation whose verification dependency points at the requirement, making a
		// test case its verifier.
		IRPModelElement test = m.add(pump, "Operation", "testFlow", "TestCase");
		IRPModelElement verify = set(m.add(test, "verification", ""), "dependsOn", good);
		verify.addStereotype("verify", "Dependency");
		// The target of good's trace dependency, stereotyped "functional".
		IRPModelElement functional = m.add(m.design, "Requirement", "Deliver water", "functional");
		dependency(good, "trace", functional);
		m.passes(REQUIREMENTSATISFY.class, good);
		m.passes(REQUIREMENTVERIFY.class, good);
		m.passes(REQTRACE.class, good);
		m.passes(REQUIREMENTBLANK.class, good);
		m.passes(REQTEXT.class, good);
		m.passes(REQNAMETEXT.class, good);
		m.passes(REQNAME.class, good);
		m.passes(REQSATISFYTARGET.class, good);
		m.passes(VERIFYSOURCE.class, verify);
		// No specification, a default-style name and no dependencies, so each requirement check is
		// expected to fail.
		IRPModelElement bad = m.add(m.design, "Requirement", "requirement_3");
		m.fails(REQUIREMENTSATISFY.class, bad);
		m.fails(REQUIREMENTVERIFY.class, bad);
		m.fails(REQTRACE.class, bad);
		m.fails(REQUIREMENTBLANK.class, bad);
		m.fails(REQTEXT.class, bad);
		m.fails(REQNAMETEXT.class, bad);
		m.fails(REQNAME.class, bad);
		IRPModelElement satisfying = m.add(m.design, "Requirement", "Satisfying");
		// The satisfy runs from a requirement to a block, the reverse of pump to good above.
		dependency(satisfying, "satisfy", pump);
		m.fails(REQSATISFYTARGET.class, satisfying);
		// The verification starts at a block rather than a TestCase operation.
		m.fails(VERIFYSOURCE.class, set(m.add(pump, "verification", ""), "dependsOn", good));

		IRPModelElement performance = m.add(m.design, "Requirement", "Fast", "performance");
		dependency(performance, "refine", functional);
		m.passes(PERFORMANCEFUNCTIONREFINE.class, performance);
		// Carries two stereotypes and no refine dependency to a functional requirement.
		m.fails(PERFORMANCEFUNCTIONREFINE.class, m.add(m.design, "Requirement", "Slow", "measurable", "performance"));
		m.verify();
	}

	private IRPModelElement lifeline(IRPModelElement diagram, String name, IRPModelElement type) {
		// A ClassifierRole stereotyped Lifeline, typed through formalClassifier with roleType
		// CLASS; a null type gives the "untyped" case.
		return set(set(m.add(diagram, "ClassifierRole", name, "Lifeline"), "formalClassifier", type), "roleType", "CLASS");
	}

	private IRPModelElement message(IRPModelElement diagram, String name, String type, IRPModelElement from, IRPModelElement to) {
		return set(set(set(m.add(diagram, "Message", name), "messageType", type), "source", from), "target", to);
	}

	@Test
	void sequenceDiagramIntegrity() throws Throwable {
		m.add(m.design, "Stereotype", "Lifeline");
		IRPClass logic = m.add(m.design, "Block", "Logic", "logical");
		IRPClass board = m.add(m.design, "Block", "Board", "physical");
		IRPModelElement flow = m.add(m.design, "Flow", "talk");
		IRPModelElement good = m.add(m.design, "SequenceDiagram", "Good");
		IRPModelElement a = lifeline(good, "a", logic), b = lifeline(good, "b", logic);
		// Each event is conveyed by the flow "talk" and named by its message through
		// formalInterfaceItem. Create and destroy messages carry descriptive suffixes, unlike
		// "createmessage_3" below.
		for (String[] named : new String[][] { { "evA", "EVENT" }, { "createmessage_Init", "CREATE" }, { "destroymessage_End", "DESTROY" } }) {
			IRPModelElement event = m.add(m.design, "Event", named[0]);
			((RPModelElement) flow).addTo("conveyed", event);
			set(message(good, named[0], named[1], a, b), "formalInterfaceItem", event);
		}
		m.passes(CREATEOBJECTNAME.class, good);
		m.passes(DESTROYOBJECTNAME.class, good);
		m.passes(MESSAGESIGNATURE.class, good);
		m.passes(LIFELINETYPE.class, good);
		m.passes(SEQUENCELEVEL.class, good);
		m.passes(MESSAGEFLOWNEEDED.class, good);
		// A plain EVENT message from a to b, on which REPLYMESSAGE is expected to fail.
		m.fails(REPLYMESSAGE.class, good.findNestedElementRecursive("evA", "Message"));

		IRPModelElement bad = m.add(m.design, "SequenceDiagram", "Bad");
		// Lifelines typed by a physical and a logical block, mixing levels in one diagram.
		IRPModelElement c = lifeline(bad, "c", board), d = lifeline(bad, "d", logic);
		lifeline(bad, "untyped", null);
		// These messages name no event and no flow conveys them.
		message(bad, "createmessage_3", "CREATE", c, d);
		message(bad, "destroymessage_4", "DESTROY", d, c);
		m.fails(CREATEOBJECTNAME.class, bad);
		m.fails(DESTROYOBJECTNAME.class, bad);
		m.fails(MESSAGESIGNATURE.class, bad);
		m.fails(LIFELINETYPE.class, bad);
		m.fails(SEQUENCELEVEL.class, bad);
		m.fails(MESSAGEFLOWNEEDED.class, bad);
		m.verify();
	}
}
