package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails any Requirement that has neither the "source content" stereotype nor one of seven
 * stereotypes looked up by name in the toolkit profile.
 */
public class REQEXTEND extends RPExternalCheck {
	// / Constructor
	public REQEXTEND(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	// / This method is called during the check command.
	// / The implementation of this method should perform the checking per the
	// semantics of your rule
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		// Cast as required (ALWAYS USE CAST, VERIFIED TO BE LEGAL OR ELEMENT AS
		// IT IS LEGITIMATE)
		IRPRequirement req = (IRPRequirement) ElementToCheck;

		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpApp.writeToOutputWindow("Log",
				"\n\n***Performing REQEXTEND Check on next Requirement:"
						+ req.getName() + "***\n");

		// Grab the active project (IT IS LEGITIMATE)
		IRPProject prj = rpApp.activeProject();

		// Grab the profile here (use CAST, VERIFIED TO BE LEGAL) (IT IS
		// LEGITIMATE)
		IRPProfile SEkit = (IRPProfile) prj.findNestedElementRecursive(
				"SAIC_DE_ToolkitProfile", "Profile");

		// Grab the stereotypes here (IT IS LEGITIMATE)
		IRPStereotype br = (IRPStereotype) SEkit.findNestedElementRecursive(
				"businessRequirement", "Stereotype");
		// Every lookup goes through the profile, and each result's name is read in the loop below.
		// So the profile and all seven stereotypes must exist, even for requirements that end up
		// matching "source content".
		IRPStereotype dc = (IRPStereotype) SEkit.findNestedElementRecursive(
				"designConstraint", "Stereotype");
		IRPStereotype fr = (IRPStereotype) SEkit.findNestedElementRecursive(
				"functionalRequirement", "Stereotype");
		IRPStereotype ir = (IRPStereotype) SEkit.findNestedElementRecursive(
				"interfaceRequirement", "Stereotype");
		IRPStereotype pr = (IRPStereotype) SEkit.findNestedElementRecursive(
				"performanceRequirement", "Stereotype");
		IRPStereotype phr = (IRPStereotype) SEkit.findNestedElementRecursive(
				"physicalRequirement", "Stereotype");
		IRPStereotype ur = (IRPStereotype) SEkit.findNestedElementRecursive(
				"usabilityRequirement", "Stereotype");

		IRPCollection stypes = req.getStereotypes();
		// A requirement with no stereotypes fails here, before any name comparison.
		if (stypes.getCount() == 0) {
			rpApp.writeToOutputWindow("Log",
					"ERROR: Requirement has no stereotypes!\n");
			return false;
		}

		// Rhapsody collections are 1-based, so the index runs from 1 through getCount().
		for (int i = 1; i <= stypes.getCount(); i++) {
			// Pass if the requirement has source stereotype
			IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
			String sName = myStype.getName();
			// "source content" passes the requirement whatever its other stereotypes are. The
			// first matching stereotype ends the scan.
			if (sName.contentEquals("source content")) {
				return true;
			}

			// Passes if one of the specified stereotypes
			if (sName.contentEquals(br.getName())
					|| sName.contentEquals(dc.getName())
					|| sName.contentEquals(fr.getName())
					|| sName.contentEquals(ir.getName())
					|| sName.contentEquals(pr.getName())
					|| sName.contentEquals(phr.getName())
					|| sName.contentEquals(ur.getName())) {
				// Matching is by name, so a stereotype with the same name from any profile also
				// passes.
				return true;
			}
		}

		// Reached only when the requirement has stereotypes but none of them matches.
		rpApp.writeToOutputWindow("Log",
				"ERROR: Requirement does not have proper stereotypes!\n");
		return false;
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
		return false; // Mandatory.
	}

	// / Returns the rule domain (the rule's category)
	public String getDomain() {
		return "DE - Forbidden Elements";
	}

	// / Returns a comma separated list of model element type names on which the
	// rule should run
	// / This list is any combination of the model element folders (e.g.
	// classifiers also includes classes)
	public String getMetaclasses() {
		// check() casts every element to IRPRequirement, so this filter must stay limited to
		// requirements.
		return "Requirement"; // Mandatory.
	}

	// / Returns the rule's name as will appear in the Rules browser
	public String getName() {
		return "REQEXTEND: Non-Extended Requirements (requirements without a steretype) are Forbidden"; // Mandatory.
	}

	// / Returns the severity of this rule
	public String getSeverity() {
		return "Error"; // Mandatory.
	}

	// / Not relevant
	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
