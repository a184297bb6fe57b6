/*
 * Builds pairs of connectors between parts a and b, whose generated types each own a proxy port p.
 * One connector sits in a read-only "Real" block and the other in a "Fed" block that realizes it.
 * Flows on both sides carry a "realization" tag that points back at their connector. federation
 * calls the helpers in order (connector, then its flows, then the realize dependency), because
 * flow finds the parts a and b that connector created. Cases differ only in the events each side
 * conveys or in the read-only side's port type.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPModelElement;

/**
 * The checks of domain "DE - Model Federation Integrity", each on a passing and a failing case: a
 * connector of the federation model realizes a read-only connector, and the flows tagged
 * "realization" on each side convey events into (IN) and out of (OUT) the connector's To part.
 */
class ModelFederationIntegrityTest {
	private final RuleModel m = new RuleModel();
	/**
	 * The port type of every federation-side connector, and of the read-only side unless a case
	 * passes another.
	 */
	private final IRPModelElement iFuel = m.add(m.design, "interfaceBlock", "IFuel");

	private IRPModelElement part(IRPClass owner, String name, IRPModelElement portType) {
		// The type is named owner_part, e.g. "sameFed_a", so part types in different owners get
		// distinct names.
		IRPClass type = m.add(m.design, "Block", owner.getName() + "_" + name);
		set(m.add(type, "proxyPort", "p"), "otherClass", portType);
		return set(m.add(owner, "Object", name), "otherClass", type);
	}

	private IRPModelElement connector(IRPClass owner, String name, IRPModelElement portType) {
		IRPModelElement a = part(owner, "a", portType), b = part(owner, "b", portType);
		// The port p found on b's type serves as both fromPort and toPort of the link.
		IRPModelElement port = ((IRPClass) ((IRPRelation) b).getOtherClass()).findNestedElement("p", "Port");
		IRPModelElement link = m.add(owner, "connector", name);
		return set(set(set(set(link, "from", a), "fromPort", port), "to", b), "toPort", port);
	}

	/** A flow of the connector's owner conveying the events, into its To part or out of it. */
	private void flow(IRPModelElement connector, boolean in, String events, boolean federation) {
		IRPClass owner = (IRPClass) connector.getOwner();
		// The parts are found by the fixed names "a" and "b", so flow only works on connectors
		// made by connector.
		IRPModelElement a = owner.findNestedElement("a", "Object"), b = owner.findNestedElement("b", "Object");
		// in = true runs from a (end1) to b (end2), and false runs the other way; the name is the
		// connector's plus "In" or "Out", e.g. "sameLIn".
		IRPModelElement flow = set(set(m.add(owner, "Flow", connector.getName() + (in ? "In" : "Out")), "end1", in ? a : b), "end2", in ? b : a);
		// Events form a comma list, so "evX,evZ" yields two. An event already in the design
		// package is reused, which makes both sides convey the same Event element.
		for (String event : events.split(",")) {
			IRPModelElement e = m.design.findNestedElement(event, "Event");
			((RPModelElement) flow).addTo("conveyed", e != null ? e : m.add(m.design, "Event", event));
		}
		// On the federation side the tag holds an InstanceValue pointing at the connector element;
		// on the read-only side it holds the connector's name as text.
		IRPModelElement tag = m.add(flow, "Tag", "realization");
		if (federation)
			set(m.add(tag, "InstanceValue", ""), "value", connector);
		else
			set(tag, "value", connector.getName());
	}

	/** A federation connector realizing a read-only connector, with the events each side conveys. */
	private IRPModelElement federation(String name, String in, String out, String realIn, String realOut, IRPModelElement realPortType) {
		// The read-only connector is named name + "L", e.g. "sameL", inside block "sameReal".
		IRPModelElement realized = connector(m.add(m.design, "Block", name + "Real"), name + "L", realPortType);
		set(realized, "readOnly", 1);
		flow(realized, true, realIn, false);
		flow(realized, false, realOut, false);
		IRPModelElement federated = connector(m.add(m.design, "Block", name + "Fed"), name, iFuel);
		flow(federated, true, in, true);
		flow(federated, false, out, true);
		set(m.add(federated, "realize", "realizes"), "dependsOn", realized);
		return federated;
	}

	@Test
	void modelFederationIntegrity() throws Throwable {
		// Both sides convey the same events and use the same port type, so every check is expected
		// to pass.
		IRPModelElement matching = federation("same", "evX", "evY", "evX", "evY", iFuel);
		m.passes(F_CONREALIZATION.class, matching);
		m.passes(F_EXCESSCONVEYEDINROLEA.class, matching);
		m.passes(F_EXCESSCONVEYEDOUTROLEA.class, matching);
		m.passes(F_MISSINGCONVEYEDINROLEA.class, matching);
		m.passes(F_MISSINGCONVEYEDOUTROLEA.class, matching);
		// This check is judged on the realize dependency itself, which is found by its name
		// "realizes".
		m.passes(F_MISSINGCONVEYEDREAL.class, matching.findNestedElementRecursive("realizes", "realize"));
		m.passes(F_PORTTYPEMISMATCH.class, matching);
		m.passes(F_REALCONENDMISMATCH.class, matching);

		// The federation side conveys evZ and evW on top of what the read-only side conveys.
		IRPModelElement excess = federation("excess", "evX,evZ", "evY,evW", "evX", "evY", iFuel);
		m.fails(F_EXCESSCONVEYEDINROLEA.class, excess);
		m.fails(F_EXCESSCONVEYEDOUTROLEA.class, excess);
		m.fails(F_MISSINGCONVEYEDREAL.class, excess.findNestedElementRecursive("realizes", "realize"));
		// The reverse case: the read-only side conveys evZ and evW, and the federation side does
		// not.
		IRPModelElement missing = federation("missing", "evX", "evY", "evX,evZ", "evY,evW", iFuel);
		m.fails(F_MISSINGCONVEYEDINROLEA.class, missing);
		m.fails(F_MISSINGCONVEYEDOUTROLEA.class, missing);
		// The read-only side's ports are typed IWater while the federation side keeps IFuel.
		IRPModelElement otherTypes = federation("types", "evX", "evY", "evX", "evY", m.add(m.design, "interfaceBlock", "IWater"));
		m.fails(F_PORTTYPEMISMATCH.class, otherTypes);
		m.fails(F_REALCONENDMISMATCH.class, otherTypes);
		// A connector with no realize dependency at all.
		m.fails(F_CONREALIZATION.class, connector(m.add(m.design, "Block", "Plain"), "unrealized", iFuel));
		// Linked to another connector only by a plain Dependency, not a realize, and this is still
		// expected to fail.
		IRPModelElement traced = connector(m.add(m.design, "Block", "Traced"), "traced", iFuel);
		set(m.add(traced, "Dependency", "uses"), "dependsOn", matching);
		m.fails(F_CONREALIZATION.class, traced);

		IRPClass context = m.add(m.design, "Class", "Context", "SystemContext");
		IRPClass peer = m.add(m.design, "Block", "Peer");
		// Local realizes Peer, which is not marked read-only.
		IRPClass local = m.add(m.design, "Block", "Local");
		set(m.add(local, "realize", ""), "dependsOn", peer);
		// Library is read-only and Adapter realizes it; a part typed by Adapter is expected to
		// pass and one typed by Local to fail.
		IRPClass library = set(m.add(m.design, "Block", "Library"), "readOnly", 1);
		IRPClass adapter = m.add(m.design, "Block", "Adapter");
		set(m.add(adapter, "realize", ""), "dependsOn", library);
		m.passes(F_CONTEXTPART.class, set(m.add(context, "Object", "adapter"), "otherClass", adapter));
		m.fails(F_CONTEXTPART.class, set(m.add(context, "Object", "local"), "otherClass", local));
		m.verify();
	}
}
