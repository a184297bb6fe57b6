/*
 * Covers several small check domains, with one test method per group and each ending in verify.
 * JUnit creates a new instance per test method, so every method builds its elements in a fresh
 * RuleModel. Most cases pair an element that meets the rule with one that breaks it.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPStereotype;

/**
 * The checks of the domains "DE - Forbidden Elements", "DE - Parametric Integrity", "DE - TBD",
 * "DE - TBD2" and "DE Validation Check", each on a passing and a failing case.
 */
class SmallDomainsTest {
	private final RuleModel m = new RuleModel();

	@Test
	void forbiddenElements() throws Throwable {
		// Only a failing case is given: a controlled file in the design package.
		m.fails(NOATTACHMENT.class, m.add(m.design, "ControlledFile", "spec.doc"));

		IRPClass engine = m.add(m.design, "Block", "Engine");
		IRPClass car = m.add(m.design, "Block", "Car");
		// An allocate from Engine to Car that is also stereotyped "inferred" is expected to pass,
		// and a plain one from Car to Engine to fail.
		IRPModelElement inferred = m.add(engine, "Allocation", "", "allocate");
		inferred.setStereotype((IRPStereotype) m.add(m.design, "Stereotype", "inferred"));
		m.passes(ALLOCATIONPROHIBIT.class, set(inferred, "dependsOn", car));
		m.fails(ALLOCATIONPROHIBIT.class, set(m.add(car, "Allocation", "", "allocate"), "dependsOn", engine));

		// An association end to a plain Class is expected to pass; one to the block Engine is
		// expected to fail.
		m.passes(REFPROPPROHIBIT.class, set(m.add(engine, "AssociationEnd", "log"), "otherClass", m.add(m.design, "Class", "Log")));
		m.fails(REFPROPPROHIBIT.class, set(m.add(car, "AssociationEnd", "itsEngine"), "otherClass", engine));

		// A requirement carrying a stereotype versus one with none.
		m.passes(REQEXTEND.class, m.add(m.design, "Requirement", "Speed", "functionalRequirement"));
		m.fails(REQEXTEND.class, m.add(m.design, "Requirement", "Colour"));

		m.fails(FLOWSPECPROHIBIT.class, m.add(m.design, "flowSpecification", "FS"));
		m.verify();
	}

	@Test
	void parametricIntegrity() throws Throwable {
		// Newton has a port and one constraint with a specification, so all three constraint
		// checks are expected to pass.
		IRPClass newton = m.add(m.design, "ConstraintBlock", "Newton");
		m.add(newton, "SysMLPort", "force");
		set(m.add(newton, "Constraint", "law"), "specification", "F = m * a");
		m.passes(CONSTRAINTPARAM.class, newton);
		m.passes(CONSTRAINTSPECIFICATION.class, newton);
		m.passes(CONSTRAINTCOUNT.class, newton);
		// Vague has two constraints, no specification and no port.
		IRPClass vague = m.add(m.design, "ConstraintBlock", "Vague");
		m.add(vague, "Constraint", "first");
		m.add(vague, "Constraint", "second");
		m.fails(CONSTRAINTPARAM.class, vague);
		m.fails(CONSTRAINTSPECIFICATION.class, vague);
		m.fails(CONSTRAINTCOUNT.class, vague);

		// Analysed holds a constraint property and a Parametric Diagram, while Unshown holds the
		// same property with only a Block Definition Diagram.
		IRPClass analysed = m.add(m.design, "Block", "Analysed");
		set(m.add(analysed, "ConstraintProperty", "law"), "otherClass", vague);
		m.add(analysed, "Parametric Diagram", "Parametrics");
		m.passes(PARAMETRICNEEDED.class, analysed);
		IRPClass unshown = m.add(m.design, "Block", "Unshown");
		IRPModelElement law = set(m.add(unshown, "ConstraintProperty", "law"), "otherClass", vague);
		m.add(unshown, "Block Definition Diagram", "Blocks");
		m.fails(PARAMETRICNEEDED.class, unshown);
		m.passes(CONSTRAINTPARCONNECT.class, law);
		m.verify();
	}

	@Test
	void partsTypedByEventsAndCallBehaviorsInStateMachines() throws Throwable {
		IRPClass engine = m.add(m.design, "Block", "Engine");
		// A part typed by a block versus one typed by an event.
		m.passes(PARTEVENT.class, set(m.add(engine, "Object", "piston"), "otherClass", m.add(m.design, "Block", "Piston")));
		m.fails(PARTEVENT.class, set(m.add(engine, "Object", "signal"), "otherClass", m.add(m.design, "Event", "evGo")));

		// A statechart with only an ordinary state versus one whose root holds a CallBehavior.
		IRPStatechart plain = engine.addStatechart();
		plain.getRootState().addState("Idle");
		m.passes(CALLBEHAVIORSTATE.class, plain);
		IRPStatechart calling = m.add(m.add(m.design, "Block", "Pump"), "Statechart", "Pump");
		m.add(calling.getRootState(), "CallBehavior", "pumpIt");
		m.fails(CALLBEHAVIORSTATE.class, calling);
		m.verify();
	}

	@Test
	void useCasesReferencedBySequenceDiagrams() throws Throwable {
		// A use case that owns a sequence diagram versus one that owns none.
		IRPModelElement described = m.add(m.design, "UseCase", "Drive");
		m.add(described, "SequenceDiagram", "Driving");
		m.passes(Check_UC_Refs.class, described);
		m.fails(Check_UC_Refs.class, m.add(m.design, "UseCase", "Park"));
		m.verify();
	}
}
