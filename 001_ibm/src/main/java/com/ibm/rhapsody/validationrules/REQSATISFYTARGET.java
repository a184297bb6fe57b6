package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.List;

/**
 * Info-level rule. A requirement fails when any of its own dependencies, meaning those where it is
 * the source, carries a stereotype named "satisfy".
 */
public class REQSATISFYTARGET extends RPExternalCheck {
	// / Constructor
	public REQSATISFYTARGET(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	// / This method is called during the check command.
	// / The implementation of this method should perform the checking per the
	// semantics of your rule
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// Cast as required (ALWAYS USE CAST, VERIFIED TO BE LEGAL OR ELEMENT AS
		// IT IS LEGITIMATE)
		IRPRequirement req = (IRPRequirement) ElementToCheck;

		// Get Dependencies of Element (from Requirement or Use Case -
		// "source")
		List<IRPDependency> deps = req.getDependencies().toList();

		// Dependencies are iterated as lists, so no 1-based indexing applies. The first "satisfy"
		// match ends the check.
		for (IRPDependency myDep : deps) {

			// Get Dependency Stereotypes (satisfy, mutex, etc.)
			List<IRPStereotype> stypes = myDep.getStereotypes().toList();

			for (IRPStereotype myStype : stypes) {
				// Fail if the dependency of the requirement has
				// satisfy stereotype
				if (myStype.getName().contentEquals("satisfy")) {
					// Unlike the other rules here, the header is written only on failure, so
					// passing requirements leave no log output.
					app.writeToOutputWindow(
							"Log",
							"\n***Performed REQSATISFYTARGET Check on requirement: "
									+ req.getName() + " -Owned by "
									+ req.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log",
							"\tRequirement = " + req.getName() + "\n");
					app.writeToOutputWindow("Log", "\tERROR: Requirement: "
							+ req.getName()
							+ " is the source of a satisfy relationship; "
							+ "use trace, derive, refine, or other relationship."
							+ "\n\n");
					return false;
				}
			}
		}

		// A requirement with no dependencies, or with none stereotyped "satisfy", passes.
		return true;
	}

	// / This method is called when disconnecting from the Rhapsody addin
	// / server.
	// / It should perform all necessary cleanup ( external to the registry entry
	// ).
	public void doExit() {
		disconnect(); // Mandatory.
	}

	// / Defines whether this rule assesses completeness of the model or not.
	// / return true if completeness, otherwise return false
	public boolean getCompleteness() {
		return false;
	}

	// / Returns the rule domain (the rule's category)
	public String getDomain() {
		return "DE - Requirements"; // Mandatory.
	}

	// / Returns a comma separated list of model element type names on which the
	// rule should run
	// / This list is any combination of the model element folders (e.g.
	// classifiers also includes classes)
	public String getMetaclasses() {
		return "Requirement";
	}

	// / Returns the rule's name as will appear in the Rules browser
	public String getName() {
		// Mandatory.
		return "REQSATISFYTARGET: Requirements may not be the source of a satisfy relationship, use trace, derive, refine, or other relationships";
	}

	// / Returns the severity of this rule
	public String getSeverity() {
		// Failures are reported at Info severity, although the log text says ERROR.
		return "Info";
	}

	// / Not relevant
	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
