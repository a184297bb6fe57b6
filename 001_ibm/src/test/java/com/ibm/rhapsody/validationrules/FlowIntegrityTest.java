/*
 * Checks the flow rules on flow properties, on item flows between proxy ports, and on object flows
 * linked to item flows. The flow helper adds a Flow to m.design, sets both port ends and hands it
 * to RuleModel.conveying, so each item flow is fully wired before any expectation on it.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;

/** The checks of domain "DE - Flow Integrity", each on a passing and a failing case. */
class FlowIntegrityTest {
	private final RuleModel m = new RuleModel();

	/**
	 * When no conveyed items are given, as for empty below, the flow is built the same way with an
	 * empty item list.
	 */
	private IRPModelElement flow(String name, IRPModelElement end1Port, IRPModelElement end2Port, IRPModelElement... conveyed) {
		IRPModelElement flow = m.add(m.design, "Flow", name);
		return RuleModel.conveying(set(set(flow, "end1Port", end1Port), "end2Port", end2Port), conveyed);
	}

	@Test
	void flowIntegrity() throws Throwable {
		IRPModelElement fuel = m.add(m.design, "Event", "Fuel");
		IRPModelElement other = m.add(m.design, "Event", "Other");
		IRPClass plain = m.add(m.design, "Block", "Plain");
		IRPClass contract = m.add(m.design, "interfaceBlock", "IFuel");
		// A flow property in an interface block typed by an event passes; one in a plain block
		// typed by a value type fails both rules.
		IRPModelElement fuelProperty = set(m.add(contract, "flowProperty", "fuel"), "type", fuel);
		m.passes(FLOWTYPE.class, fuelProperty);
		m.passes(FLOWOWNER.class, fuelProperty);
		IRPModelElement misplaced = set(m.add(plain, "flowProperty", "level"), "type", m.add(m.design, "ValueType", "Litre"));
		m.fails(FLOWTYPE.class, misplaced);
		m.fails(FLOWOWNER.class, misplaced);

		IRPClass tank = m.add(m.design, "Block", "Tank");
		IRPModelElement out = set(m.add(tank, "proxyPort", "out"), "otherClass", contract);
		IRPModelElement in = set(m.add(plain, "proxyPort", "in"), "otherClass", contract);
		// feeding links two ports typed IFuel, conveys the event that types IFuel's flow property
		// and carries a realization tag, yet it fails FLOWSETSOURCE and IMPITEMFLOWCOMPAT.
		IRPModelElement feeding = flow("feeding", out, in, fuel);
		m.add(feeding, "Tag", "realization");
		m.passes(CONVEYTYPE.class, feeding);
		m.passes(FLOWCONNECTOR.class, feeding);
		m.passes(ITEMFLOWCONVEYED.class, feeding);
		m.passes(SIGNALIBSOURCE.class, feeding);
		m.passes(SIGNALIBTARGET.class, feeding);
		m.fails(FLOWSETSOURCE.class, feeding);
		m.fails(IMPITEMFLOWCOMPAT.class, feeding);
		IRPClass otherContract = m.add(m.design, "interfaceBlock", "IOther");
		set(m.add(otherContract, "flowProperty", "other"), "type", other);
		IRPModelElement otherOut = set(m.add(tank, "proxyPort", "otherOut"), "otherClass", otherContract);
		IRPModelElement otherIn = set(m.add(plain, "proxyPort", "otherIn"), "otherClass", otherContract);
		// wrong conveys Fuel between ports typed IOther, whose flow property carries Other, so
		// both end checks fail.
		IRPModelElement wrong = flow("wrong", otherOut, otherIn, fuel);
		m.fails(SIGNALIBSOURCE.class, wrong);
		m.fails(SIGNALIBTARGET.class, wrong);
		// empty conveys nothing and blocks conveys a block; they fail the conveyed-item rule, the
		// type rule and the connector rule.
		IRPModelElement empty = flow("empty", out, in);
		m.fails(ITEMFLOWCONVEYED.class, empty);
		m.fails(CONVEYTYPE.class, empty);
		m.fails(CONVEYTYPE.class, flow("blocks", out, in, plain));
		m.fails(FLOWCONNECTOR.class, empty);

		// Both object flows run from the Fuel-typed pin to the untyped pin; they differ only in
		// name and in the item flow linked to each by m.realize, which conveys either Fuel or
		// Other.
		IRPState root = tank.addActivityDiagram().getRootState();
		IRPModelElement source = set(m.add(m.add(root, "State", "fill"), "Pin", "fuelOut"), "pinType", fuel);
		IRPModelElement target = m.add(m.add(root, "State", "burn"), "Pin", "fuelIn");
		IRPModelElement realized = m.flow(source, "ObjectFlow", target);
		realized.setName("realized");
		m.realize(flow("carries", out, in, fuel), realized);
		m.passes(OBJECTFLOWCOMPAT.class, realized);
		IRPModelElement mismatched = m.flow(source, "ObjectFlow", target);
		mismatched.setName("mismatched");
		m.realize(flow("carriesOther", out, in, other), mismatched);
		m.fails(OBJECTFLOWCOMPAT.class, mismatched);
		m.verify();
	}
}
