/*
 * Checks the interface rules on interface blocks, proxy ports, connectors, flows and atomic blocks
 * in one model. port adds a proxy port typed by a given block. link adds a connector from a part
 * and port to another part and port, where null leaves that end's part or port unset. Blocks such
 * as IFuel, Leaf, System and the logical and physical pairs are reused across cases, and verify
 * follows all of them.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;

/** The checks of domain "DE - Interface Integrity", each on a passing and a failing case. */
class InterfaceIntegrityTest {
	private final RuleModel m = new RuleModel();

	private IRPModelElement port(IRPClass owner, String name, IRPModelElement type) {
		return set(m.add(owner, "proxyPort", name), "otherClass", type);
	}

	private IRPModelElement link(IRPClass owner, String name, IRPModelElement from, IRPModelElement fromPort,
			IRPModelElement to, IRPModelElement toPort) {
		IRPModelElement link = m.add(owner, "connector", name);
		return set(set(set(set(link, "from", from), "fromPort", fromPort), "to", to), "toPort", toPort);
	}

	@Test
	void interfaceIntegrity() throws Throwable {
		// IFuel owns a flow property; IEmpty owns only an attribute and specializes the plain
		// class Plain; ILoop owns a port typed by itself.
		IRPClass fuel = m.add(m.design, "interfaceBlock", "IFuel");
		m.add(fuel, "flowProperty", "fuel");
		m.passes(INTBLOCKFLOW.class, fuel);
		m.passes(IBNOTSPECBLOCK.class, fuel);
		m.passes(INTBLOCKLOOP.class, fuel);
		IRPClass plain = m.add(m.design, "Class", "Plain");
		IRPClass empty = m.add(m.design, "interfaceBlock", "IEmpty");
		m.add(empty, "Attribute", "note");
		empty.addGeneralization(plain);
		m.fails(INTBLOCKFLOW.class, empty);
		m.fails(IBNOTSPECBLOCK.class, empty);
		IRPClass loop = m.add(m.design, "interfaceBlock", "ILoop");
		port(loop, "self", loop);
		m.fails(INTBLOCKLOOP.class, loop);

		// A proxy port typed by an interface block passes the type and port checks; one typed by a
		// plain class fails PROXYPORTTYPE, and a Port, a full port and a FlowPort each fail
		// PROXYPORT.
		IRPClass leaf = m.add(m.design, "Block", "Leaf");
		IRPModelElement typed = port(leaf, "typed", fuel);
		m.passes(PROXYPORTTYPE.class, typed);
		m.passes(PROXYPORT.class, typed);
		m.passes(UNCONNECTEDINTERNAL.class, typed);
		m.passes(UNCONNECTEDEXTERNAL.class, typed);
		m.fails(PROXYPORTTYPE.class, port(leaf, "plainTyped", plain));
		m.fails(PROXYPORT.class, m.add(leaf, "Port", "regular"));
		m.fails(PROXYPORT.class, m.add(leaf, "fullPort", "full"));
		m.fails(PROXYPORT.class, m.add(leaf, "FlowPort", "flow"));

		// Ports typed by an interface block of the same logical or physical kind pass, and ports
		// typed by a plain class fail.
		IRPClass logical = m.add(m.design, "Block", "Controller", "logical");
		IRPClass logicalIf = m.add(m.design, "interfaceBlock", "ICommand", "logical");
		m.passes(LOGICALPORT.class, port(logical, "cmd", logicalIf));
		m.fails(LOGICALPORT.class, port(logical, "raw", plain));
		IRPClass physical = m.add(m.design, "Block", "Board", "physical");
		IRPClass physicalIf = m.add(m.design, "interfaceBlock", "IWire", "physical");
		m.passes(PHYSICALPORT.class, port(physical, "wire", physicalIf));
		m.fails(PHYSICALPORT.class, port(physical, "loose", plain));

		// System holds two Leaf parts and two Controller parts; pipe joins the typed ports of the
		// Leaf parts, direct joins the parts without ports, and bus joins the logical cmd ports.
		IRPClass system = m.add(m.design, "Block", "System");
		IRPModelElement tank = m.part(system, "tank", leaf);
		IRPModelElement pump = m.part(system, "pump", leaf);
		IRPModelElement logicA = m.part(system, "logicA", logical);
		IRPModelElement logicB = m.part(system, "logicB", logical);
		IRPModelElement portToPort = link(system, "pipe", tank, typed, pump, typed);
		m.passes(CONNECTOREND.class, portToPort);
		m.passes(LOGICALCONNFLOWS.class, portToPort);
		m.fails(CONNECTOREND.class, link(system, "direct", tank, null, pump, null));
		// cmd was made through port without keeping a reference, so it is looked up again by name.
		IRPModelElement cmd = logical.findNestedElement("cmd", "Port");
		m.fails(LOGICALCONNFLOWS.class, link(system, "bus", logicA, cmd, logicB, cmd));

		// inner sits on System with no connector on either side and fails both checks.
		IRPModelElement inner = port(system, "inner", fuel);
		m.fails(UNCONNECTEDINTERNAL.class, inner);
		m.fails(UNCONNECTEDEXTERNAL.class, inner);
		// outer is reached inside System by inward, whose from part is null, and outside by
		// outward in Context; outside has only the Context-side connector.
		IRPModelElement outer = port(system, "outer", fuel);
		IRPClass context = m.add(m.design, "Block", "Context");
		IRPModelElement sys = m.part(context, "sys", system);
		link(system, "inward", null, outer, tank, typed);
		link(context, "outward", sys, outer, m.part(context, "env", leaf), typed);
		m.passes(UNCONNECTEDINTERNAL.class, outer);
		m.passes(UNCONNECTEDEXTERNAL.class, outer);
		IRPModelElement outside = port(system, "outside", fuel);
		link(context, "outwardOnly", sys, outside, m.part(context, "tap", leaf), typed);
		m.fails(UNCONNECTEDINTERNAL.class, outside);

		// An internal block diagram owned by a block passes IBDOWNER, and one owned by the package
		// fails.
		m.passes(IBDOWNER.class, m.add(system, "Internal Block Diagram", "IBD System"));
		m.fails(IBDOWNER.class, m.add(m.design, "Internal Block Diagram", "IBD Design"));

		// evCommand types an attribute of the logical block only; evReading types attributes of
		// both the logical block and the physical block.
		IRPModelElement command = m.add(m.design, "Event", "evCommand");
		set(m.add(logical, "Attribute", "lastCommand"), "type", command);
		m.passes(FLOWLEVEL.class, command);
		IRPModelElement reading = m.add(m.design, "Event", "evReading");
		set(m.add(logical, "Attribute", "lastReading"), "type", reading);
		set(m.add(physical, "Attribute", "lastReading"), "type", reading);
		m.fails(FLOWLEVEL.class, reading);

		// sending conveys evCommand from a Sender part, and Sender has an operation whose argument
		// is typed by evCommand; evReading has no such source.
		IRPClass sender = m.add(m.design, "Block", "Sender");
		set(m.add(m.add(sender, "Operation", "send"), "Argument", "what"), "type", command);
		IRPModelElement sending = set(m.add(m.design, "Flow", "sending"), "end1", m.part(system, "sender", sender));
		RuleModel.conveying(sending, command);
		m.passes(SIGNALSOURCE.class, command);
		m.fails(SIGNALSOURCE.class, reading);

		// Atomic carries isAtomic true, and its port in has no flows and passes; on System, into
		// only receives evCommand and fromIt only sends evStatus, so each fails the rule for its
		// direction.
		IRPClass atomic = m.add(m.design, "Block", "Atomic");
		set(m.add(atomic, "Tag", "isAtomic"), "value", "true");
		IRPModelElement atomicPort = port(atomic, "in", fuel);
		m.passes(PORTSIGNALINNOTOUT.class, atomicPort);
		m.passes(PORTSIGNALOUTNOTIN.class, atomicPort);
		IRPModelElement into = port(system, "into", fuel);
		IRPModelElement fromIt = port(system, "fromIt", fuel);
		IRPModelElement inFlow = set(set(set(m.add(m.design, "Flow", "in"), "end1", tank), "end1Port", outer), "end2Port", into);
		RuleModel.conveying(inFlow, command);
		IRPModelElement outFlow = set(set(set(m.add(m.design, "Flow", "out"), "end1", tank), "end1Port", fromIt), "end2Port", outer);
		RuleModel.conveying(outFlow, m.add(m.design, "Event", "evStatus"));
		m.fails(PORTSIGNALINNOTOUT.class, into);
		m.fails(PORTSIGNALOUTNOTIN.class, fromIt);
		IRPClass tagged = m.add(m.design, "Block", "Tagged");
		set(m.add(tagged, "Tag", "ready"), "value", "true");
		m.part(tagged, "tank", leaf);
		// Each owner gets the same structure: its in port receives evCommand through a to flow and
		// its out port sends evCommand through a from flow, so only the owner differs.
		for (IRPClass owner : new IRPClass[] { tagged, leaf }) {
			IRPModelElement in = port(owner, "in" + owner.getName(), fuel), out = port(owner, "out" + owner.getName(), fuel);
			RuleModel.conveying(set(set(set(m.add(m.design, "Flow", "to" + owner.getName()), "end1", tank), "end1Port", outer), "end2Port", in), command);
			RuleModel.conveying(set(set(set(m.add(m.design, "Flow", "from" + owner.getName()), "end1", tank), "end1Port", out), "end2Port", outer), command);
			// An unrelated true tag exempts no port; a block without parts exempts its ports.
			if (owner == tagged) {
				m.fails(PORTSIGNALINNOTOUT.class, in);
				m.fails(PORTSIGNALOUTNOTIN.class, out);
			} else {
				m.passes(PORTSIGNALINNOTOUT.class, in);
				m.passes(PORTSIGNALOUTNOTIN.class, out);
			}
		}
		m.verify();
	}
}
