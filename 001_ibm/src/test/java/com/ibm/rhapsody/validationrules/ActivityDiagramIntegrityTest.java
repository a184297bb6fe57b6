/*
 * Exercises the activity-diagram rules on one model held in a RuleModel: a block Pump with an
 * activity diagram whose root state receives actions, pins, control nodes and flows, plus an event
 * that types pins and triggers. Each rule class is expected to pass on one crafted element and to
 * fail on another, stated through passes and fails. verify is called once, after every element and
 * expectation is in place. Later cases reuse earlier elements, such as the action act and the
 * types event and plainType.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;

/** The checks of domain "DE - Activity Diagram Integrity", each on a passing and a failing case. */
class ActivityDiagramIntegrityTest {
	/**
	 * A fresh model for this test instance; m.design is the package that receives the top-level
	 * elements.
	 */
	private final RuleModel m = new RuleModel();
	private final IRPClass block = m.add(m.design, "Block", "Pump");
	/**
	 * Root state of Pump's first activity diagram; nodes and the pins of their actions hang below
	 * it.
	 */
	private final IRPState root = block.addActivityDiagram().getRootState();
	private final IRPModelElement event = m.add(m.design, "Event", "evGo");

	/**
	 * Adds a node of the given metaclass straight under the root state, so all nodes share the one
	 * diagram.
	 */
	private IRPModelElement node(String metaClass, String name) {
		return m.add(root, metaClass, name);
	}

	/**
	 * set returns the element it changed, so the new pin comes back with its direction already set
	 * to In or Out.
	 */
	private IRPModelElement pin(IRPModelElement action, String name, String direction) {
		return set(m.add(action, "Pin", name), "pinDirection", direction);
	}

	@Test
	void activityDiagramIntegrity() throws Throwable {
		// act owns most of the pins below; an In pin with an incoming object flow satisfies both
		// pin rules, while one with no flow fails INPINCONN.
		IRPModelElement action = node("State", "act");
		IRPModelElement inPin = pin(action, "inWithFlow", "In");
		m.flow(node("State", "src"), "ObjectFlow", inPin);
		m.passes(INPINCONN.class, inPin);
		m.passes(ACTIVITYPARAMETERFLOW.class, inPin);
		IRPModelElement lonelyIn = pin(action, "inAlone", "In");
		m.fails(INPINCONN.class, lonelyIn);
		// An In pin used as the source of an object flow fails ACTIVITYPARAMETERFLOW.
		IRPModelElement inWithOut = pin(action, "inWithOut", "In");
		m.flow(inWithOut, "ObjectFlow", node("State", "dst"));
		m.fails(ACTIVITYPARAMETERFLOW.class, inWithOut);
		// Out pins mirror the In case: one feeding an object flow passes OUTPINCONN, and one with
		// no flow fails it.
		IRPModelElement outPin = pin(action, "outWithFlow", "Out");
		m.flow(outPin, "ObjectFlow", node("State", "sink"));
		m.passes(OUTPINCONN.class, outPin);
		m.fails(OUTPINCONN.class, pin(action, "outAlone", "Out"));

		// A decision with one incoming control flow and two guarded outgoing ones, ok and else,
		// meets all three edge rules.
		IRPModelElement guarded = node("DecisionNode", "guarded");
		m.flow(node("State", "before"), "ControlFlow", guarded);
		m.guard(m.flow(guarded, "ControlFlow", node("State", "yes")), "ok");
		m.guard(m.flow(guarded, "ControlFlow", node("State", "no")), "else");
		m.passes(ACTIVITYEDGEGUARD.class, guarded);
		m.passes(CONTROLNODEOUTGOING.class, guarded);
		m.passes(ACTIVITYEDGEINCOMING.class, guarded);
		// This decision has no incoming flow, one unguarded outgoing flow and a default-style
		// name, so it also fails the name rule that guarded passes.
		IRPModelElement unguarded = node("DecisionNode", "decisionnode_3");
		m.flow(unguarded, "ControlFlow", node("State", "maybe"));
		m.fails(ACTIVITYEDGEGUARD.class, unguarded);
		m.fails(CONTROLNODEOUTGOING.class, unguarded);
		m.fails(DECISIONNODENAME.class, unguarded);
		m.passes(DECISIONNODENAME.class, guarded);
		m.fails(ACTIVITYEDGEINCOMING.class, unguarded);

		// A merge with two incoming control flows and one outgoing control flow passes; the join
		// below receives a control flow but emits two object flows, and fails the same three
		// rules.
		IRPModelElement merge = node("MergeNode", "merge");
		m.flow(node("State", "a"), "ControlFlow", merge);
		m.flow(node("State", "b"), "ControlFlow", merge);
		m.flow(merge, "ControlFlow", node("State", "c"));
		m.passes(CONTROLNODEINCOMING.class, merge);
		m.passes(ACTIVITYEDGEMISMATCH.class, merge);
		m.passes(MERGEJOINOUTGOING.class, merge);
		IRPModelElement join = node("JoinConnector", "join");
		m.flow(node("State", "d"), "ControlFlow", join);
		m.flow(join, "ObjectFlow", node("State", "e"));
		m.flow(join, "ObjectFlow", node("State", "f"));
		m.fails(CONTROLNODEINCOMING.class, join);
		m.fails(ACTIVITYEDGEMISMATCH.class, join);
		m.fails(MERGEJOINOUTGOING.class, join);

		// Parameter pins (isParameter 1) typed by an event pass both rules; typed by a plain class
		// they fail ACTPARATYPE, and typed by a class added with interfaceBlock they fail NOIBPAR.
		IRPModelElement typedParam = set(set(pin(action, "typedByEvent", "In"), "isParameter", 1), "pinType", event);
		m.passes(ACTPARATYPE.class, typedParam);
		m.passes(NOIBPAR.class, typedParam);
		IRPModelElement plainType = m.add(m.design, "Class", "Plain");
		m.fails(ACTPARATYPE.class, set(set(pin(action, "typedByClass", "In"), "isParameter", 1), "pinType", plainType));
		IRPModelElement ib = m.add(m.design, "Class", "Ib", "interfaceBlock");
		m.fails(NOIBPAR.class, set(set(pin(action, "typedByIb", "In"), "isParameter", 1), "pinType", ib));

		// A non-parameter pin on an action, typed by the event, passes PINTYPE and PINNOSYNCH.
		IRPModelElement eventPin = set(pin(action, "eventPin", "In"), "pinType", event);
		m.passes(PINTYPE.class, eventPin);
		m.passes(PINNOSYNCH.class, eventPin);
		// This pin hangs on the root state rather than on an action and is typed by a plain class;
		// it fails both rules.
		IRPModelElement parameter = set(pin(root, "parameter", "In"), "pinType", plainType);
		m.fails(PINTYPE.class, parameter);
		m.fails(PINNOSYNCH.class, parameter);

		// A DataStore representing a value type and feeding an object flow passes; one
		// representing a plain class fails DATASTORETYPE, and a CentralBuffer with no flow fails
		// BUFFERFLOW.
		IRPModelElement valueType = m.add(m.design, "ValueType", "Volume");
		IRPModelElement store = set(m.add(root, "ObjectNode", "store", "DataStore"), "represents", valueType);
		m.flow(store, "ObjectFlow", node("State", "reader"));
		m.passes(DATASTORETYPE.class, store);
		m.passes(BUFFERFLOW.class, store);
		m.fails(DATASTORETYPE.class, set(m.add(root, "ObjectNode", "badStore", "DataStore"), "represents", plainType));
		m.fails(BUFFERFLOW.class, set(m.add(root, "ObjectNode", "buffer", "CentralBuffer"), "represents", valueType));

		// end receives a flow from last, while deadEnd receives none.
		IRPModelElement flowFinal = set(node("State", "end"), "stateType", "FlowFinal");
		m.flow(node("State", "last"), "ControlFlow", flowFinal);
		m.passes(FLOWFINALINCOMING.class, flowFinal);
		m.fails(FLOWFINALINCOMING.class, set(node("State", "deadEnd"), "stateType", "FlowFinal"));

		// accept names the event and outputs it on an Out pin of the same type; acceptNothing has
		// neither, and acceptOther's pin carries a different event.
		IRPModelElement accept = set(node("AcceptEventAction", "accept"), "event", event);
		set(pin(accept, "got", "Out"), "pinType", event);
		m.passes(SIGNALEVENTSIGNAL.class, accept);
		m.passes(ACCEPTEVENTMATCH.class, accept);
		m.passes(ACCEPTEVENTOUTPUT.class, accept);
		IRPModelElement acceptNothing = node("AcceptEventAction", "acceptNothing");
		m.fails(SIGNALEVENTSIGNAL.class, acceptNothing);
		m.fails(ACCEPTEVENTOUTPUT.class, acceptNothing);
		IRPModelElement acceptOther = set(node("AcceptEventAction", "acceptOther"), "event", event);
		set(pin(acceptOther, "other", "Out"), "pinType", m.add(m.design, "Event", "evOther"));
		m.fails(ACCEPTEVENTMATCH.class, acceptOther);

		// The state's send action names the event through a SendAction child, and an In pin typed
		// by the same event supplies it.
		IRPModelElement send = node("State", "send");
		set(send, "sendAction", set(m.add(send, "SendAction", ""), "event", event));
		set(pin(send, "what", "In"), "pinType", event);
		m.passes(SENDEVENTMATCH.class, send);
		m.passes(SENDEVENTINPUT.class, send);
		m.passes(SIGNALEVENTSIGNAL.class, send);
		// sendOther's pin is typed by a plain class, which does not match the sent event;
		// sendBare's SendAction names no event and has no input pin.
		IRPModelElement sendOther = node("State", "sendOther");
		set(sendOther, "sendAction", set(m.add(sendOther, "SendAction", ""), "event", event));
		set(pin(sendOther, "wrong", "In"), "pinType", plainType);
		m.fails(SENDEVENTMATCH.class, sendOther);
		IRPModelElement sendBare = node("State", "sendBare");
		set(sendBare, "sendAction", m.add(sendBare, "SendAction", ""));
		m.fails(SENDEVENTINPUT.class, sendBare);
		m.fails(SIGNALEVENTSIGNAL.class, sendBare);

		// timer has a duration, an Out pin and an outgoing object flow; bareTimer has no duration
		// and only a control flow out.
		IRPModelElement timer = set(node("AcceptTimeEvent", "timer"), "durationTime", "5");
		pin(timer, "tick", "Out");
		m.flow(timer, "ObjectFlow", node("State", "onTick"));
		m.passes(ACCEPTEVENTTIMEEVENTTRIGGER.class, timer);
		m.passes(ACCEPTEVENTCHANGETIMEOUTGOING.class, timer);
		IRPModelElement bareTimer = node("AcceptTimeEvent", "bareTimer");
		m.flow(bareTimer, "ControlFlow", node("State", "onBare"));
		m.fails(ACCEPTEVENTTIMEEVENTTRIGGER.class, bareTimer);
		m.fails(ACCEPTEVENTCHANGETIMEOUTGOING.class, bareTimer);

		// from and to sit on different states and share the event type, so pinToPin passes the end
		// and type rules but fails INTERFACENEEDED, which passes for a flow between two pins of
		// the same action.
		IRPModelElement from = set(pin(action, "from", "Out"), "pinType", event);
		IRPModelElement to = set(pin(node("State", "consumer"), "to", "In"), "pinType", event);
		IRPModelElement pinToPin = m.flow(from, "ObjectFlow", to);
		m.passes(OBJECTFLOWENDS.class, pinToPin);
		m.passes(OBJECTFLOWENDTYPE.class, pinToPin);
		m.passes(INTERFACENEEDED.class, m.flow(pin(action, "loopOut", "Out"), "ObjectFlow", pin(action, "loopIn", "In")));
		m.fails(INTERFACENEEDED.class, pinToPin);
		// An object flow that starts at a state rather than at a pin fails OBJECTFLOWENDS; pins
		// typed by the event and by a plain class fail OBJECTFLOWENDTYPE.
		m.fails(OBJECTFLOWENDS.class, m.flow(node("State", "actionEnd"), "ObjectFlow", pin(action, "fromAction", "In")));
		IRPModelElement otherTo = set(pin(node("State", "consumer2"), "to2", "In"), "pinType", plainType);
		m.fails(OBJECTFLOWENDTYPE.class, m.flow(set(pin(action, "from2", "Out"), "pinType", event), "ObjectFlow", otherTo));

		// The same guard passes on a flow leaving a decision node and fails on one leaving an
		// ordinary state.
		IRPModelElement decision = node("DecisionNode", "check");
		IRPModelElement fromDecision = m.guard(m.flow(decision, "ControlFlow", node("State", "go")), "x > 0");
		m.passes(GUARDSOURCE.class, fromDecision);
		IRPModelElement fromAction = m.guard(m.flow(node("State", "work"), "ControlFlow", node("State", "rest")), "x > 0");
		m.fails(GUARDSOURCE.class, fromAction);

		// callOther refers to a second activity diagram of Pump and passes the behavior and self
		// rules yet fails CALLBEHAVIORPROHIBIT; a call with no reference, or one to its own
		// enclosing chart, fails.
		IRPFlowchart other = block.addActivityDiagram();
		IRPModelElement callOther = set(node("CallBehavior", "callOther"), "referenceToActivity", other);
		m.passes(CALLBEHAVIORBEHAVIOR.class, callOther);
		m.passes(CALLBEHAVIORSELF.class, callOther);
		m.fails(CALLBEHAVIORPROHIBIT.class, callOther);
		m.fails(CALLBEHAVIORBEHAVIOR.class, node("CallBehavior", "callNothing"));
		m.fails(CALLBEHAVIORSELF.class, set(node("CallBehavior", "callSelf"), "referenceToActivity", root.getItsStatechart()));

		// calls holds only a call to an operation of a logical block and passes ACTIVITYLEVEL;
		// mixed also calls an operation of a physical block and fails it.
		IRPClass logical = m.add(m.design, "Block", "Logic", "logical");
		IRPClass physical = m.add(m.design, "Block", "Box", "physical");
		IRPModelElement logicalOp = m.add(logical, "Operation", "think");
		IRPFlowchart calls = m.add(block, "ActivityDiagram", "calls");
		IRPModelElement callOp = set(m.add(calls, "CallOperation", "callThink"), "operation", logicalOp);
		m.passes(CALLOPERATIONOPERATION.class, callOp);
		m.fails(CALLOPERATIONOPERATION.class, node("CallOperation", "callNothing"));
		m.passes(ACTIVITYLEVEL.class, calls);
		IRPFlowchart mixed = m.add(block, "ActivityDiagram", "mixed");
		set(m.add(mixed, "CallOperation", "callThink"), "operation", logicalOp);
		set(m.add(mixed, "CallOperation", "callLift"), "operation", m.add(physical, "Operation", "lift"));
		m.fails(ACTIVITYLEVEL.class, mixed);

		// complete has a default transition into start and a transition from start to a
		// LocalTermination state; open holds only an unreached termination state.
		IRPFlowchart complete = m.add(block, "ActivityDiagram", "complete");
		IRPState start = complete.getRootState().addState("start");
		// done is declared IRPModelElement, so it is cast back to IRPState for addTransition.
		IRPModelElement done = set(complete.getRootState().addState("done"), "stateType", "LocalTermination");
		start.createDefaultTransition(complete.getRootState());
		start.addTransition((IRPState) done);
		m.passes(ACTIVITYINITIAL.class, complete);
		m.passes(ACTIVITYFINAL.class, complete);
		IRPFlowchart open = m.add(block, "ActivityDiagram", "open");
		set(open.getRootState().addState("unreached"), "stateType", "LocalTermination");
		m.fails(ACTIVITYINITIAL.class, open);
		m.fails(ACTIVITYFINAL.class, open);
		m.verify();
	}
}
