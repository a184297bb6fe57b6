package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Same test as REQTEXT: an empty specification fails unless the requirement is stereotyped "source
 * content".
 */
public class REQUIREMENTBLANK extends RPExternalCheck {
	public REQUIREMENTBLANK(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		// Cast as required (ALWAYS USE CAST, VERIFIED TO BE LEGAL OR ELEMENT AS
		// IT IS LEGITIMATE)
		IRPRequirement req = (IRPRequirement) ElementToCheck;

		// Grab the application
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();

		rpApp.writeToOutputWindow("Log",
				"\n\n***Performing REQUIREMENTBLANK Check on next Requirement: "
						+ req.getName() + "***\n");

		// This is the fail test here
		if (!req.getSpecification().isEmpty()) {
			// A non-empty specification passes at once, and text made only of spaces counts as
			// non-empty.
			return true;
		} else {
			// Retrieve the stereotypes so these tests make more sense
			IRPCollection stypes = req.getStereotypes();

			// Stereotypes are read only for an empty specification. The collection is 1-based.
			for (int i = 1; i <= stypes.getCount(); i++) {
				// Pass if the requirement has source stereotype
				IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
				String sName = myStype.getName();
				if (sName.contentEquals("source content")) {
					rpApp.writeToOutputWindow("Log",
							"IGNORE CHECK: Requirement Stereotype = " + sName
									+ "\n");
					return true;
				}
			}
		}

		// Reached when the specification is empty and no stereotype matches, including when the
		// requirement has no stereotypes at all.
		rpApp.writeToOutputWindow("Log",
				"ERROR: Requirement specification is blank!\n");

		return false;
	}

	public void doExit() {
		disconnect(); // Mandatory.
	}

	public boolean getCompleteness() {
		return false; // Mandatory.
	}

	public String getDomain() {
		return "DE - Requirements"; // Mandatory.
	}

	public String getMetaclasses() {
		return "Requirement";
	}

	public String getName() {
		return "REQUIREMENTBLANK: Requirement specification cannot be blank";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
