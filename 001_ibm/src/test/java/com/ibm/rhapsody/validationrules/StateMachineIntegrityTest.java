/*
 * Builds a Pump statechart meant to meet the state machine rules, a Valve statechart that breaks
 * them, and a Meter case for activity parameters, recording for each check the element to pass or
 * fail. Transitions come from the transition helper over RuleModel.flow, so each is owned by its
 * source state and points at its target. Flows that realize transitions tie each transition to the
 * events it should carry.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPTransition;

/** The checks of domain "DE - State Machine Integrity", each on a passing and a failing case. */
class StateMachineIntegrityTest {
	private final RuleModel m = new RuleModel();

	/**
	 * A null trigger leaves the transition untriggered; otherwise the trigger is set from the
	 * event's name.
	 */
	private IRPTransition transition(IRPModelElement from, String name, IRPModelElement to, String trigger) {
		IRPTransition transition = m.flow(from, "Transition", to);
		transition.setName(name);
		if (trigger != null)
			transition.setItsTrigger(trigger);
		return transition;
	}

	@Test
	void stateMachineIntegrity() throws Throwable {
		IRPModelElement go = m.add(m.design, "Event", "evGo");
		IRPModelElement stop = m.add(m.design, "Event", "evStop");
		IRPModelElement change = m.add(m.design, "Event", "evChange", "changeEvent");
		IRPModelElement command = m.add(m.add(m.design, "Class", "Driver"), "Operation", "command");
		// Each event becomes an Out argument of command, typed by that event.
		for (IRPModelElement event : new IRPModelElement[] { go, stop, change })
			set(set(m.add(command, "Argument", event.getName()), "direction", "Out"), "type", event);

		IRPClass pump = m.add(m.design, "Block", "Pump");
		m.add(pump, "Operation", "start");
		IRPStatechart machine = pump.addStatechart();
		IRPState root = machine.getRootState();
		// All three states sit directly in the root state.
		IRPState off = root.addState("Off"), on = root.addState("On"), idle = root.addState("Idle");
		set(on, "entryAction", "start();;");
		set(idle, "exitAction", "start() ;");
		// The default transition into Off makes Off the initial state.
		off.createDefaultTransition(root);
		// Triggered by evGo and realized by a flow conveying evGo, so trigger and flow agree.
		IRPTransition starting = transition(off, "starting", on, "evGo");
		m.realize(RuleModel.conveying(m.add(m.design, "Flow", "startFlow"), go), starting);
		// Has no realizing flow, which the flow checks are expected to fail.
		IRPTransition stopping = transition(on, "stopping", off, "evStop");
		// Triggered by evStop but realized by a flow conveying evGo.
		IRPTransition wrongFlow = transition(off, "wrongFlow", idle, "evStop");
		m.realize(RuleModel.conveying(m.add(m.design, "Flow", "wrong"), go), wrongFlow);
		// Has a guard and no trigger: it is expected to pass TRANSITIONTRIGGER but fail
		// TRIGGERLEVEL.
		IRPTransition guarded = m.guard(transition(idle, "guarded", off, null), "level > 3");
		// Has neither trigger nor guard.
		IRPTransition bare = transition(idle, "bare", on, null);
		// Triggered by the change event evChange.
		IRPTransition changing = transition(on, "changing", idle, "evChange");
		// A condition whose outgoing transition is guarded versus one whose outgoing transition is
		// unguarded.
		IRPModelElement choice = m.add(root, "Condition", "choice");
		m.guard(transition(choice, "yes", on, null), "x");
		IRPModelElement open = m.add(root, "Condition", "open");
		transition(open, "unguarded", on, null);
		// A connection point with an outgoing transition versus an unconnected one added below.
		IRPModelElement entry = m.add(root, "EnterExit", "entry");
		transition(entry, "in", on, null);
		m.add(pump, "Message", "ping");
		m.passes(STMINTEGRITY.class, machine);
		m.passes(SUBMACHINECONNECTIONS.class, machine);
		m.passes(STATEOWNER.class, machine);
		m.passes(STATEREACHABILITY.class, machine);
		m.passes(STATEMACHINEUSE.class, machine);
		m.passes(TRANSITIONSOURCE.class, machine);
		m.passes(STMCLASSIFIERBEHAVIOR.class, pump);
		m.passes(ACTIVITYPARAMETERSTM.class, on);
		m.passes(TRANSITIONTRIGGER.class, starting);
		m.passes(TRIGGERLEVEL.class, starting);
		m.passes(CHANGEEVENTEXPRESSION.class, starting);
		m.passes(TRANSITIONFLOWMISMATCH.class, starting);
		m.passes(TRANSITIONTRIGGERFLOW.class, starting);
		m.passes(TRIGGERFLOWMISMATCH.class, starting);
		m.passes(TRANSITIONTRIGGER.class, guarded);
		m.passes(TRANSITIONCHOICE.class, choice);
		m.passes(CONNECTIONPOINTCONNECTED.class, entry);
		m.passes(ENTRYEXITNAME.class, pump.findNestedElement("ping", "Message"));
		m.fails(TRANSITIONFLOWMISMATCH.class, stopping);
		m.fails(TRANSITIONTRIGGERFLOW.class, stopping);
		m.fails(TRIGGERFLOWMISMATCH.class, wrongFlow);
		m.fails(TRIGGERLEVEL.class, guarded);
		m.fails(TRANSITIONTRIGGER.class, bare);
		m.fails(CHANGEEVENTEXPRESSION.class, changing);
		m.fails(TRANSITIONCHOICE.class, open);
		m.fails(CONNECTIONPOINTCONNECTED.class, m.add(root, "EnterExit", "unconnected"));
		// A second statechart on Pump.
		m.fails(STATEMACHINEUSE.class, m.add(pump, "Statechart", "extra"));

		IRPClass valve = m.add(m.design, "Block", "Valve");
		IRPStatechart broken = valve.addStatechart();
		set(broken, "isMainBehavior", 0);
		// Shut gets no default transition, and Leaking is reached only from Shut; evLeak is added
		// after the trigger names it.
		IRPState shut = broken.getRootState().addState("Shut");
		set(shut, "entryAction", "close();");
		transition(shut, "leaking", broken.getRootState().addState("Leaking"), "evLeak");
		m.add(m.design, "Event", "evLeak");
		m.fails(STMINTEGRITY.class, broken);
		m.fails(STATEREACHABILITY.class, broken);
		m.fails(TRANSITIONSOURCE.class, broken);
		m.fails(STMCLASSIFIERBEHAVIOR.class, valve);
		m.fails(SUBMACHINECONNECTIONS.class, m.add(shut, "Statechart", "sub"));
		// A statechart owned by the design package rather than a class.
		m.fails(STATEOWNER.class, m.add(m.design, "Statechart", "loose"));

		IRPClass meter = m.add(m.design, "Block", "Meter");
		// Measure is an activity with a parameter pin, and the state Measuring names it as its
		// entry action.
		IRPStatechart measure = m.add(meter, "ActivityDiagram", "Measure");
		set(m.add(measure.getRootState(), "Pin", "value"), "isParameter", 1);
		IRPState measuring = meter.addStatechart().getRootState().addState("Measuring");
		set(measuring, "entryAction", "Measure");
		m.fails(ACTIVITYPARAMETERSTM.class, measuring);
		m.verify();
	}
}
