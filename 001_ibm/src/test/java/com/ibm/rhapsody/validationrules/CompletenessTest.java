/*
 * Exercises the completeness rules, mostly naming and documentation checks, on one model. For each
 * kind of element it builds one instance that is named, described or otherwise complete and must
 * pass, and one that is default-named, undocumented or bare and must fail. described sets a
 * description and hands the same element back, so chained construction keeps its concrete types.
 * Elements built early, such as Pump, run and Litre, feed later cases, and verify closes the test.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPModelElement;

/** The checks of domain "DE - Completeness", each on a passing and a failing case. */
class CompletenessTest {
	private final RuleModel m = new RuleModel();

	/**
	 * Casts to RPModelElement to reach setDescription and returns the element typed as T, so an
	 * IRPClass or IRPOperation passed in stays one.
	 */
	private <T extends IRPModelElement> T described(T element) {
		((RPModelElement) element).setDescription("Described.");
		return element;
	}

	@Test
	void completeness() throws Throwable {
		// Both requirements carry the described source content stereotype; the readable name
		// passes SRCCNT and the default-style requirement_1 fails.
		IRPModelElement sourceContent = described(m.add(m.design, "Stereotype", "source content"));
		IRPModelElement summarized = m.add(m.design, "Requirement", "Flow rate");
		summarized.setStereotype((IRPStereotype) sourceContent);
		m.passes(SRCCNT.class, summarized);
		IRPModelElement defaultNamed = m.add(m.design, "Requirement", "requirement_1");
		defaultNamed.setStereotype((IRPStereotype) sourceContent);
		m.fails(SRCCNT.class, defaultNamed);

		m.passes(UCDOCUMENTATION.class, described(m.add(m.design, "UseCase", "Pump water")));
		m.passes(USECASENAME.class, m.design.findNestedElement("Pump water", "UseCase"));
		// usecase_2 has a Goal tag of TBD and no description and fails both checks; a described
		// use case with an empty name still fails the name check.
		IRPModelElement tbd = m.add(m.design, "UseCase", "usecase_2");
		set(m.add(tbd, "Tag", "Goal"), "value", "TBD");
		m.fails(UCDOCUMENTATION.class, tbd);
		m.fails(USECASENAME.class, tbd);
		IRPModelElement defaultUseCase = described(m.add(m.design, "UseCase", ""));
		m.passes(UCDOCUMENTATION.class, defaultUseCase);
		m.fails(USECASENAME.class, defaultUseCase);

		// Context owns parts typed by the described Pump and by the undescribed, default-named
		// block_7, and the part's type decides CONBLOCKDOCUMENTATION.
		IRPClass context = m.add(m.design, "Block", "Context", "SystemContext");
		IRPClass pump = described(m.add(m.design, "Block", "Pump"));
		IRPClass tank = m.add(m.design, "Block", "block_7");
		IRPModelElement pumpPart = set(m.add(context, "Object", "pump"), "otherClass", pump);
		m.passes(CONBLOCKDOCUMENTATION.class, pumpPart);
		m.fails(CONBLOCKDOCUMENTATION.class, set(m.add(context, "Object", "tank"), "otherClass", tank));
		m.passes(BLOCKNAME.class, pump);
		m.fails(BLOCKNAME.class, tank);
		// Context owns parts but no internal block diagram and fails IBDNEEDED; Pump owns no parts
		// and passes.
		m.passes(IBDNEEDED.class, pump);
		m.fails(IBDNEEDED.class, context);

		// run is described and its argument is typed by a value type; Operation_1 is undescribed
		// and its argument is untyped.
		IRPOperation run = described(m.add(pump, "Operation", "run"));
		set(m.add(run, "Argument", "speed"), "type", m.add(m.design, "ValueType", "Speed"));
		m.passes(OPDOCUMENTATION.class, run);
		m.passes(PARATYPE.class, run);
		m.passes(OPERATIONNAME.class, run);
		IRPOperation bare = m.add(pump, "Operation", "Operation_1");
		m.add(bare, "Argument", "untyped");
		m.fails(OPDOCUMENTATION.class, bare);
		m.fails(PARATYPE.class, bare);
		m.fails(OPERATIONNAME.class, bare);

		// Pumping calls run, which leaves bare uncalled; the unnamed diagram from
		// addActivityDiagram has neither a name nor a description.
		IRPFlowchart pumping = described(m.add(pump, "ActivityDiagram", "Pumping"));
		set(m.add(pumping, "CallOperation", "callRun"), "operation", run);
		m.passes(OPUSAGE.class, run);
		m.fails(OPUSAGE.class, bare);
		m.passes(ACTIVITYNAME.class, pumping);
		m.passes(ACTIVITYDOCUMENTATION.class, pumping);
		IRPFlowchart unnamed = pump.addActivityDiagram();
		m.fails(ACTIVITYNAME.class, unnamed);
		m.fails(ACTIVITYDOCUMENTATION.class, unnamed);

		// Plant contains Station, which contains Motor; Driving calls spin directly and calls
		// brake only from inside the braking state.
		IRPClass motor = m.add(m.design, "Block", "Motor");
		IRPOperation spin = m.add(motor, "Operation", "spin");
		IRPOperation brake = m.add(motor, "Operation", "brake");
		IRPFlowchart driving = m.add(motor, "ActivityDiagram", "Driving");
		set(m.add(driving, "CallOperation", "callSpin"), "operation", spin);
		set(m.add(m.add(driving, "State", "braking"), "CallOperation", "callBrake"), "operation", brake);
		IRPClass station = m.add(m.design, "Block", "Station");
		set(m.add(station, "Object", "motor"), "otherClass", motor);
		set(m.add(m.add(m.design, "Block", "Plant"), "Object", "station"), "otherClass", station);
		m.passes(OPERATIONLOOP.class, spin);
		m.fails(OPERATIONLOOP.class, brake);

		// Valve gets the Block stereotype found inside the toolkit profile; its operation open
		// fails OPERATIONSTATE, while run, on a block added as Block, passes.
		IRPClass toolkitBlock = m.add(m.design, "Class", "Valve");
		toolkitBlock.setStereotype((IRPStereotype) m.project.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile")
				.findNestedElementRecursive("Block", "Stereotype"));
		m.passes(OPERATIONSTATE.class, run);
		m.fails(OPERATIONSTATE.class, m.add(toolkitBlock, "Operation", "open"));

		// Actors and events follow the same pattern: an element described and given a readable
		// name passes, and an undescribed one with a default-style name fails.
		IRPModelElement driver = described(m.add(m.design, "Actor", "Driver"));
		m.passes(ACTORDOCUMENTATION.class, driver);
		m.passes(ACTORNAME.class, driver);
		IRPModelElement actor = m.add(m.design, "Actor", "actor_0");
		m.fails(ACTORDOCUMENTATION.class, actor);
		m.fails(ACTORNAME.class, actor);

		IRPModelElement start = described(m.add(m.design, "Event", "evStart"));
		m.passes(SIGNALDOCUMENTATION.class, start);
		m.passes(SIGNALNAME.class, start);
		IRPModelElement event = m.add(m.design, "Event", "event_3");
		m.fails(SIGNALDOCUMENTATION.class, event);
		m.fails(SIGNALNAME.class, event);

		// The ValueType stereotype defines a unit tag typed RhpString, so Litre's unit tag with
		// value l passes TAGDEFINITION and VALUETYPEUNIT.
		IRPModelElement litre = m.add(m.design, "ValueType", "Litre");
		set(m.add(m.stereotype("ValueType"), "Tag", "unit"), "type", m.add(m.design, "Type", "RhpString"));
		IRPModelElement profileUnit = set(m.add(litre, "Tag", "unit"), "value", "l");
		m.passes(TAGDEFINITION.class, profileUnit);
		IRPModelElement volume = set(m.add(pump, "ValueProperty", "volume"), "type", litre);
		m.passes(VALUENAME.class, volume);
		m.passes(VALUETYPE.class, volume);
		// A value property with a default-style name, typed by the block Pump, fails both property
		// rules.
		IRPModelElement value = set(m.add(pump, "ValueProperty", "valueproperty_1"), "type", pump);
		m.fails(VALUENAME.class, value);
		m.fails(VALUETYPE.class, value);
		m.passes(VALUETYPEUNIT.class, litre);
		// An empty unit value fails VALUETYPEUNIT; Colour with the literal red passes
		// ENUMERATIONLITERAL, and Empty with no literal fails.
		IRPModelElement noUnit = m.add(m.design, "ValueType", "Amount");
		set(m.add(noUnit, "Tag", "unit"), "value", "");
		m.fails(VALUETYPEUNIT.class, noUnit);
		IRPModelElement colour = set(m.add(m.design, "ValueType", "Colour"), "kind", "Enumeration");
		m.add(colour, "EnumerationLiteral", "red");
		m.passes(ENUMERATIONLITERAL.class, colour);
		m.fails(ENUMERATIONLITERAL.class, set(m.add(m.design, "ValueType", "Empty"), "kind", "Enumeration"));

		// Pump's statechart gets states and passes DIAGRAMEMPTY, while tank's statechart_0 stays
		// empty and has a default-style name.
		IRPStatechart behaviour = pump.addStatechart();
		IRPModelElement idle = described(behaviour.getRootState().addState("Idle"));
		m.passes(STATENAME.class, idle);
		m.passes(STATEDOCUMENTATION.class, idle);
		IRPModelElement state = behaviour.getRootState().addState("state_2");
		m.fails(STATENAME.class, state);
		m.fails(STATEDOCUMENTATION.class, state);
		m.passes(STATEMACHINENAME.class, behaviour);
		m.passes(DIAGRAMEMPTY.class, behaviour);
		IRPStatechart defaultChart = m.add(tank, "Statechart", "statechart_0");
		m.fails(STATEMACHINENAME.class, defaultChart);
		m.fails(DIAGRAMEMPTY.class, defaultChart);

		m.passes(PACKAGENAME.class, m.design);
		m.fails(PACKAGENAME.class, m.design.addNestedPackage("package_1"));

		// Overview shows Pump through its shown list; diagram_4 is an empty use case diagram with
		// a default-style name.
		IRPModelElement overview = m.add(m.design, "Block Definition Diagram", "Overview");
		((RPModelElement) overview).addTo("shown", pump);
		m.passes(DIAGRAMNAME.class, overview);
		m.passes(DIAGRAMEMPTY.class, overview);
		IRPModelElement empty = m.add(m.design, "UseCaseDiagram", "diagram_4");
		m.fails(DIAGRAMNAME.class, empty);
		m.fails(DIAGRAMEMPTY.class, empty);

		// A problem anchored to Pump passes ANNOTATEDELEMENTS and a rationale anchored to nothing
		// fails; a described comment passes COMMENTBODY and a blank one fails.
		IRPModelElement problem = m.add(m.design, "problem", "leak");
		((RPModelElement) problem).addTo("anchoredTo", pump);
		m.passes(ANNOTATEDELEMENTS.class, problem);
		m.fails(ANNOTATEDELEMENTS.class, m.add(m.design, "rationale", "why"));
		m.passes(COMMENTBODY.class, described(m.add(m.design, "Comment", "note")));
		m.fails(COMMENTBODY.class, m.add(m.design, "Comment", "blank"));

		// Law is described and Rule is not; a constraint property typed by Law passes
		// CONSTRAINTTYPE, and an untyped one fails.
		IRPClass law = described(m.add(m.design, "ConstraintBlock", "Law"));
		m.passes(CONSTRAINTBLOCKDOC.class, law);
		m.fails(CONSTRAINTBLOCKDOC.class, m.add(m.design, "ConstraintBlock", "Rule"));
		IRPClass rig = m.add(m.design, "Class", "Rig");
		m.passes(CONSTRAINTTYPE.class, set(m.add(rig, "ConstraintProperty", "law"), "otherClass", law));
		m.fails(CONSTRAINTTYPE.class, m.add(rig, "ConstraintProperty", "untyped"));

		// Both tags on Pump are typed by Litre and have no profile definition; the described
		// priority passes TAGDEFINITION and the undescribed owner fails.
		IRPModelElement priority = described(set(set(m.add(pump, "Tag", "priority"), "value", "high"), "type", litre));
		m.passes(TAGDEFINITION.class, priority);
		m.fails(TAGDEFINITION.class, set(set(m.add(pump, "Tag", "owner"), "value", "me"), "type", litre));

		// The described source content stereotype passes STEREOTYPEDOC, and the logical stereotype
		// returned by m.stereotype fails.
		m.passes(STEREOTYPEDOC.class, sourceContent);
		m.fails(STEREOTYPEDOC.class, m.stereotype("logical"));
		m.verify();
	}
}
