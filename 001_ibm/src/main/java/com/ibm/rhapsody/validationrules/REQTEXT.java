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
 * Fails a requirement whose specification is empty, unless it carries the "source content"
 * stereotype.
 */
public class REQTEXT extends RPExternalCheck {
	public REQTEXT(IRPExternalCheckRegistry chkReg) {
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
				"\n\n***Performing REQTEXT Check on next Requirement: "
						+ req.getName() + "***\n");

		// This is the fail test here
		if (!req.getSpecification().isEmpty()) {
			// Any non-empty specification passes without looking at stereotypes. isEmpty() tests
			// only the length, so text made only of spaces passes too.
			return true;
		} else {
			// Retrieve the stereotypes so these tests make more sense
			IRPCollection stypes = req.getStereotypes();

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

		// Reached only when the specification is empty and no stereotype is "source content". A
		// requirement with no stereotypes also ends up here.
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
		return "REQTEXT: Requirements must have text entries.";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
