/*
 * Builds, in one RuleModel, a block that realizes an externally stereotyped library class with
 * matching operations and ports, and a second block that realizes another such class with
 * mismatches. It then records the element each federation check should pass or fail on. The
 * operation helper resolves return and argument types by name in the design package, so "int" and
 * "real" must exist before any operation is built. Verdicts collected by passes and fails are only
 * compared when verify runs Check Model at the end.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;

/** The checks of domain "DE - Model Federation Development", each on a passing and a failing case. */
class ModelFederationDevelopmentTest {
	private final RuleModel m = new RuleModel();
	/**
	 * Added to the design package and attached to each library class, marking those classes as the
	 * external side of the realizations.
	 */
	private final IRPStereotype external = (IRPStereotype) m.add(m.design, "Stereotype", "externalSystem");

	private IRPModelElement operation(IRPClass owner, String name, String returns, String... arguments) {
		// The return type is looked up by name in the design package; it is resolved at call time,
		// so the type has to be added first.
		IRPModelElement op = set(m.add(owner, "Operation", name), "returns", m.design.findNestedElement(returns, "Type"));
		for (String argument : arguments) {
			// Each argument is written as "direction type": "Out real" splits into ["Out",
			// "real"], and a string with no space would throw ArrayIndexOutOfBoundsException on
			// index 1.
			String[] directionAndType = argument.split(" ");
			// The name is built from the count of elements the operation holds before this
			// argument is added, so arguments get distinct "a"-prefixed names as the count grows.
			IRPModelElement arg = m.add(op, "Argument", "a" + op.getNestedElements().getCount());
			set(set(arg, "direction", directionAndType[0]), "type", m.design.findNestedElement(directionAndType[1], "Type"));
		}
		return op;
	}

	@Test
	void modelFederationDevelopment() throws Throwable {
		m.add(m.design, "Type", "int");
		m.add(m.design, "Type", "real");
		IRPClass library = m.add(m.design, "Class", "Library");
		library.setStereotype(external);
		// The reference signature, int go(In int, Out real), that Impl's operation copies exactly.
		IRPModelElement go = operation(library, "go", "int", "In int", "Out real");
		IRPModelElement libraryPort = set(m.add(library, "proxyPort", "io"), "otherClass", library);

		IRPClass impl = m.add(m.design, "Block", "Impl");
		// Impl realizes the library as a whole, and its operation and port each realize their
		// counterpart, giving every federation check a matching pair.
		m.realize(impl, library);
		IRPModelElement implGo = operation(impl, "go", "int", "In int", "Out real");
		m.realize(implGo, go);
		IRPModelElement implPort = set(m.add(impl, "proxyPort", "io"), "otherClass", library);
		m.realize(implPort, libraryPort);
		set(m.add(m.add(impl, "ActivityDiagram", "using"), "CallOperation", "callGo"), "operation", go);
		set(m.add(m.design, "Flow", "toLibrary"), "end2Port", libraryPort);
		m.passes(FEDERATEDEXTERNALOPERATIONS.class, impl);
		m.passes(FEDERATEDEXTERNALPORTS.class, impl);
		m.passes(FEDERATEDOPNAMEMISMATCH.class, implGo);
		m.passes(FEDERATEDOPPARINMISMATCH.class, implGo);
		m.passes(FEDERATEDOPPAROUTMISMATCH.class, implGo);
		m.passes(FEDERATEDOPPARRETMISMATCH.class, implGo);
		m.passes(FEDERATEDPORTCONJUGATION.class, implPort);
		m.passes(FEDERATEDPORTMISMATCH.class, implPort);

		IRPClass library2 = m.add(m.design, "Class", "Library2");
		library2.setStereotype(external);
		IRPModelElement go2 = operation(library2, "go", "int", "In int", "Out real");
		IRPModelElement library2Port = set(m.add(library2, "proxyPort", "io"), "otherClass", library);
		// Left without a realizing operation, so Partial does not cover all of Library2's
		// operations.
		operation(library2, "unrealized", "int");
		IRPClass partial = m.add(m.design, "Block", "Partial");
		m.realize(partial, library2);
		// Differs from go2 in name, return type and the direction of each argument, giving each
		// mismatch check its own reason to fail.
		IRPModelElement wrong = operation(partial, "run", "real", "Out int", "In real");
		m.realize(wrong, go2);
		IRPModelElement otherType = m.add(m.design, "Class", "Other");
		// Typed by Other instead of Library and conjugated through isReversed 1, while
		// library2Port is neither.
		IRPModelElement reversed = set(set(m.add(partial, "proxyPort", "reversed"), "otherClass", otherType), "isReversed", 1);
		m.realize(reversed, library2Port);
		// A port of Library2 that nothing in Partial realizes.
		m.add(library2, "proxyPort", "unrealizedPort");
		m.fails(FEDERATEDEXTERNALOPERATIONS.class, partial);
		m.fails(FEDERATEDEXTERNALPORTS.class, partial);
		m.fails(FEDERATEDOPNAMEMISMATCH.class, wrong);
		m.fails(FEDERATEDOPPARINMISMATCH.class, wrong);
		m.fails(FEDERATEDOPPAROUTMISMATCH.class, wrong);
		m.fails(FEDERATEDOPPARRETMISMATCH.class, wrong);
		m.fails(FEDERATEDPORTCONJUGATION.class, reversed);
		m.fails(FEDERATEDPORTMISMATCH.class, reversed);

		// A part typed by the realizing block Impl is expected to pass, and a part typed directly
		// by the external Library is expected to fail.
		IRPClass context = m.add(m.design, "Block", "Context", "SystemContext");
		m.passes(FEDERATEDEXTERNALLIBRARY.class, set(m.add(context, "Object", "impl"), "otherClass", impl));
		m.fails(FEDERATEDEXTERNALLIBRARY.class, set(m.add(context, "Object", "library"), "otherClass", library));
		m.verify();
	}
}
