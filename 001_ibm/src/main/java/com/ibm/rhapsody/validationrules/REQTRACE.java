package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;

import java.util.List;

/**
 * A requirement passes only if at least one of its dependencies has a stereotype named "refine" or
 * "trace". This rule writes no log output.
 */
public class REQTRACE extends RPExternalCheck {

	public REQTRACE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		// Cast as required (ALWAYS USE CAST, VERIFIED TO BE LEGAL OR ELEMENT AS
		// IT IS LEGITIMATE)
		IRPRequirement req = (IRPRequirement) ElementToCheck;

		// Get Dependencies of Element (from Requirement or Use Case -
		// "source")
		List<IRPDependency> deps = req.getDependencies().toList();

		for (IRPDependency myDep : deps) {
			// Get Dependency Stereotypes (satisfy, mutex, etc.)
			List<IRPStereotype> stypes = myDep.getStereotypes().toList();

			for (IRPStereotype myStype : stypes) {
				// Pass if the dependency of the requirement has
				// trace or refine stereotype
				if (myStype.getName().contentEquals("refine")
						|| myStype.getName().contentEquals("trace")) {
					return true;
				}
			}
		}

		// A requirement with no dependencies, or with none stereotyped "refine" or "trace", fails.
		return false;
	}

	public void doExit() {
		disconnect(); // Mandatory.
	}

	public boolean getCompleteness() {
		// Returns true, which marks this as a completeness rule, unlike the other rules here.
		return true;
	}

	public String getDomain() {
		return "DE - Requirements"; // Mandatory.
	}

	public String getMetaclasses() {
		return "Requirement"; // Mandatory.
	}

	public String getName() {
		// Mandatory.
		return "REQTRACE: Requirements must have at least one outgoing trace or refine relationship";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
