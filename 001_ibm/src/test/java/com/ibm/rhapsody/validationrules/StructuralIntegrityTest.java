/*
 * Builds a small design model in a RuleModel and runs each structural-integrity check against one
 * element that should satisfy it and one that should not, finishing with m.verify. Every element
 * lands in the shared model m, so later cases reuse earlier blocks: Sensor and Chip serve as part
 * types and realization ends throughout. Tags are added to a block before it is handed to the
 * tag-based checks.
 */
package com.ibm.rhapsody.validationrules;

import static com.ibm.rhapsody.validationrules.RuleModel.set;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;

/** The checks of domain "DE - Structural Integrity", each on a passing and a failing case. */
class StructuralIntegrityTest {
	private final RuleModel m = new RuleModel();

	/**
	 * Adds under derived a relation of the given meta class, named after base, and points its
	 * baseClass at base. It serves both the Realization and the Generalization cases and returns
	 * the relation.
	 */
	private IRPModelElement generalization(IRPModelElement derived, String metaClass, IRPModelElement base) {
		return set(m.add(derived, metaClass, base.getName()), "baseClass", base);
	}

	@Test
	void structuralIntegrity() throws Throwable {
		// The trailing words mark each block logical or physical; Plain carries neither and is the
		// type that the failing part cases use.
		IRPClass logical = m.add(m.design, "Block", "Controller", "logical");
		IRPClass logicalPart = m.add(m.design, "Block", "Sensor", "logical");
		IRPClass physical = m.add(m.design, "Block", "Board", "physical");
		IRPClass physicalPart = m.add(m.design, "Block", "Chip", "physical");
		IRPClass plain = m.add(m.design, "Block", "Plain");

		// One logical part typed by a logical block is the passing case for five part checks at
		// once.
		IRPModelElement sensor = m.part(logical, "sensor", logicalPart);
		m.passes(PARTTYPE.class, sensor);
		m.passes(LOGICALARCH.class, sensor);
		m.passes(PARTIB.class, sensor);
		m.passes(PARTACTOR.class, sensor);
		m.passes(PARTLOOPGEN.class, sensor);
		m.passes(PARTLOOP.class, logical);
		// An Object with no type at all is the failing case for the part-type check.
		m.fails(PARTTYPE.class, m.add(plain, "Object", "untyped"));
		m.fails(LOGICALARCH.class, m.part(logical, "plainPart", plain));
		m.fails(PARTIB.class, m.part(plain, "fuel", m.add(m.design, "interfaceBlock", "IFuel")));
		m.fails(PARTACTOR.class, m.part(plain, "user", m.add(m.design, "Actor", "User")));
		m.passes(PHYSICALARCH.class, m.part(physical, "chip", physicalPart));
		m.fails(PHYSICALARCH.class, m.part(physical, "plainChip", plain));

		m.passes(LOGICALPHYSICAL.class, logical);
		// A block marked both logical and physical is the failing case.
		m.fails(LOGICALPHYSICAL.class, m.add(m.design, "Block", "Both", "logical", "physical"));
		set(m.add(logical, "Tag", "isAtomic"), "value", "false");
		m.passes(LOGTERMPARTS.class, logical);
		set(m.add(physical, "Tag", "note"), "value", "spare");
		set(m.add(physical, "Tag", "isAtomic"), "value", "false");
		// Board carries a non-isAtomic tag before isAtomic, so the check has to pick isAtomic out
		// among several tags.
		m.passes(PHYSTERMPARTS.class, physical);
		IRPClass atomicLogical = m.add(m.design, "Block", "AtomicLogic", "logical");
		set(m.add(atomicLogical, "Tag", "isAtomic"), "value", "true");
		m.part(atomicLogical, "inner", logicalPart);
		// isAtomic is true yet the block owns a part, so it fails.
		m.fails(LOGTERMPARTS.class, atomicLogical);
		IRPClass untaggedLogical = m.add(m.design, "Block", "Router", "logical");
		m.part(untaggedLogical, "inner", logicalPart);
		// A block with a part but no isAtomic tag also fails.
		m.fails(LOGTERMPARTS.class, untaggedLogical);
		// The "note" tag holds "false" too, so a check that took any tag valued "false" would
		// wrongly let this block pass.
		IRPClass atomicPhysical = m.add(m.design, "Block", "AtomicBoard", "physical");
		set(m.add(atomicPhysical, "Tag", "note"), "value", "false");
		set(m.add(atomicPhysical, "Tag", "isAtomic"), "value", "true");
		m.part(atomicPhysical, "inner", physicalPart);
		m.fails(PHYSTERMPARTS.class, atomicPhysical);
		IRPClass untagged = m.add(m.design, "Block", "Rack", "physical");
		m.part(untagged, "board", physicalPart);
		m.fails(PHYSTERMPARTS.class, untagged);

		// Physical realizing logical passes, logical realizing physical fails, and logical
		// realizing logical passes.
		m.passes(REALIZEDIRECTION.class, generalization(physical, "Realization", logical));
		m.fails(REALIZEDIRECTION.class, generalization(logicalPart, "Realization", physicalPart));
		m.passes(REALIZEDIRECTION.class, generalization(logicalPart, "Realization", logical));
		m.passes(SIGNALLOOP.class, generalization(physicalPart, "Generalization", physical));

		IRPModelElement direction = m.add(m.design, "interfaceBlock", "IDirections");
		IRPModelElement out = m.add(direction, "flowProperty", "out");
		set(m.add(out, "Tag", "direction"), "value", "Out");
		// An Out flow property passes and an In one fails.
		m.passes(FLOWDIRECTION.class, out);
		IRPModelElement in = m.add(direction, "flowProperty", "in");
		set(m.add(in, "Tag", "direction"), "value", "In");
		m.fails(FLOWDIRECTION.class, in);

		m.passes(OPOWNER.class, m.add(logical, "Operation", "decide"));
		m.fails(OPOWNER.class, m.add(plain, "Operation", "idle"));

		// Types are placed in Types packages nested under the logical and the physical
		// architecture packages.
		IRPPackage logicalTypes = m.design.addNestedPackage("C4_Logical_Architecture").addNestedPackage("Types");
		IRPPackage physicalTypes = m.design.addNestedPackage("C5_Physical_Architecture").addNestedPackage("Types");
		IRPModelElement command = m.add(logicalTypes, "Type", "Command");
		// The same logical type is accepted on a logical block's argument and rejected on a
		// physical block's.
		m.passes(PARAMETERLEVEL.class, set(m.add(m.add(logical, "Operation", "execute"), "Argument", "what"), "type", command));
		m.fails(PARAMETERLEVEL.class, set(m.add(m.add(physical, "Operation", "execute"), "Argument", "what"), "type", command));

		IRPModelElement base = m.add(logicalTypes, "Event", "evBase");
		IRPModelElement derived = m.add(logicalTypes, "Event", "evDerived");
		generalization(derived, "Generalization", base);
		// An event generalizing another logical event passes; one whose base sits among the
		// physical types fails.
		m.passes(SIGNALGEN.class, derived);
		IRPModelElement mixed = m.add(logicalTypes, "Event", "evMixed");
		generalization(mixed, "Generalization", m.add(physicalTypes, "Event", "evWire"));
		m.fails(SIGNALGEN.class, mixed);
		m.verify();
	}
}
