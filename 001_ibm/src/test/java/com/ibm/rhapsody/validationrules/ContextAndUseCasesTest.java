/*
 * Builds use-case and system-context models in RuleModel instances, plus a second context model
 * with no context block at all. makeSysMLProject marks the project with a SysML new-term
 * stereotype before the context elements are added. associate and extend wire actors, use cases
 * and extension points so that each rule sees one passing element and one failing element.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPModelElement;

/** The checks of domains "DE - System Context Integrity" and "DE - Use Case Integrity", each on a passing and a failing case. */
class ContextAndUseCasesTest {
	private final RuleModel m = new RuleModel();

	/**
	 * Adds a SysML stereotype that is a new term for the metaclass Project and applies it to the
	 * project.
	 */
	private static void makeSysMLProject(RuleModel model) {
		IRPModelElement term = model.add(model.design, "Stereotype", "SysML");
		set(set(term, "isNewTerm", 1), "ofMetaClass", "Project");
		model.project.setStereotype((com.telelogic.rhapsody.core.IRPStereotype) term);
	}

	@Test
	void systemContextIntegrity() throws Throwable {
		makeSysMLProject(m);
		// Context is added with both SystemContext and logical; its part system, typed by Car, and
		// its part station, typed by the external Supplier, are each linked to Driver through
		// m.realize.
		IRPClass context = m.add(m.design, "Block", "Context", "SystemContext", "logical");
		IRPModelElement driver = m.add(m.design, "Actor", "Driver");
		IRPModelElement system = m.part(context, "system", m.add(m.design, "Block", "Car"));
		m.realize(system, driver);
		IRPModelElement supplier = m.add(m.design, "Block", "Supplier", "external");
		IRPModelElement fuelStation = m.part(context, "station", supplier);
		m.realize(fuelStation, driver);
		m.passes(ACTREALIZATION.class, driver);
		m.passes(CONTEXTREALIZATION.class, system);
		m.passes(CONTEXTTYPE.class, system);
		m.passes(EXTERNALPARTTYPE.class, fuelStation);
		m.passes(CONTEXTPARTS.class, context);
		m.passes(CONTEXTPORTS.class, context);
		m.passes(SYSTEMCONTEXT.class, m.project);
		// Nobody is realized by no part, unrealized is a context part with no realization, and a
		// Supplier part placed in Garage lies outside the context.
		m.fails(ACTREALIZATION.class, m.add(m.design, "Actor", "Nobody"));
		m.fails(CONTEXTREALIZATION.class, m.part(context, "unrealized", m.add(m.design, "Block", "Trailer")));
		// OtherContext is a second SystemContext block that owns a port and no parts; it fails
		// both as the type of a context part and as a context itself.
		IRPClass nested = m.add(m.design, "Block", "OtherContext", "SystemContext");
		m.add(nested, "proxyPort", "p");
		m.fails(CONTEXTTYPE.class, m.part(context, "inner", nested));
		m.fails(EXTERNALPARTTYPE.class, m.part(m.add(m.design, "Block", "Garage"), "supplier", supplier));
		m.fails(CONTEXTPARTS.class, nested);
		m.fails(CONTEXTPORTS.class, nested);
		m.verify();

		// A separate model with a SysML project but only a plain block and no SystemContext fails
		// SYSTEMCONTEXT.
		RuleModel noContext = new RuleModel();
		makeSysMLProject(noContext);
		noContext.add(noContext.design, "Block", "Alone");
		noContext.fails(SYSTEMCONTEXT.class, noContext.project);
		noContext.verify();
	}

	/**
	 * Adds one association end, owned by from, named its plus the target's name and pointing at
	 * to; a two-way association needs two calls.
	 */
	private IRPModelElement associate(IRPModelElement from, IRPModelElement to) {
		return set(m.add(from, "AssociationEnd", "its" + to.getName()), "otherClass", to);
	}

	/**
	 * Adds a dependency stereotyped extend from the extending use case to the base, with a
	 * Constraint whose name is the extension point it uses.
	 */
	private IRPModelElement extend(IRPModelElement extending, IRPModelElement base, String constraint) {
		IRPModelElement extend = extending.addDependencyTo(base);
		extend.addStereotype("extend", "Dependency");
		m.add(extend, "Constraint", constraint);
		return extend;
	}

	@Test
	void useCaseIntegrity() throws Throwable {
		// Driver and Drive are associated both ways, Drive traces to Mobility, and Refuel extends
		// Drive through its Retry extension point.
		IRPModelElement driver = m.add(m.design, "Actor", "Driver");
		IRPModelElement drive = m.add(m.design, "UseCase", "Drive");
		associate(driver, drive);
		associate(drive, driver);
		m.add(m.design, "Requirement", "Mobility");
		drive.addDependencyTo(m.design.findNestedElement("Mobility", "Requirement")).addStereotype("trace", "Dependency");
		((RPModelElement) drive).addTo("extensionPoints", "Retry");
		IRPModelElement refuel = m.add(m.design, "UseCase", "Refuel");
		extend(refuel, drive, "Retry");
		m.passes(ACTORASSOCIATION.class, driver);
		m.passes(ACTORUSECASE.class, driver);
		m.passes(UCTRACE.class, drive);
		m.passes(UCASSOCIATION.class, drive);
		m.passes(UCACTOR.class, drive);
		m.passes(BLOCKUSECASE.class, drive);
		m.passes(EXTENSIONPOINTUSE.class, drive);
		m.passes(EXTENDEXTPOINT.class, refuel);

		// Loner is associated only with another actor; Park is associated with a use case and a
		// block and declares Full, which no extend uses; Wash's extend names Other, which Park
		// does not declare; Idle has no links at all.
		IRPModelElement loner = m.add(m.design, "Actor", "Loner");
		associate(loner, driver);
		m.fails(ACTORASSOCIATION.class, loner);
		m.fails(ACTORUSECASE.class, loner);
		IRPModelElement park = m.add(m.design, "UseCase", "Park");
		associate(park, drive);
		associate(park, m.add(m.design, "Block", "Garage"));
		((RPModelElement) park).addTo("extensionPoints", "Full");
		m.fails(UCASSOCIATION.class, park);
		m.fails(BLOCKUSECASE.class, park);
		m.fails(UCTRACE.class, m.add(m.design, "UseCase", "Idle"));
		m.fails(UCACTOR.class, m.design.findNestedElement("Idle", "UseCase"));
		IRPModelElement wash = m.add(m.design, "UseCase", "Wash");
		extend(wash, park, "Other");
		m.fails(EXTENDEXTPOINT.class, wash);
		m.fails(EXTENSIONPOINTUSE.class, park);
		m.verify();
	}
}
