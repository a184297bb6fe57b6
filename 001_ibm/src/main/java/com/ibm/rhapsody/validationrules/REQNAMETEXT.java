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
 * The same default-name test as REQNAME, without the length log line. An empty name fails, and a
 * "source content" stereotype skips only the prefix test.
 */
public class REQNAMETEXT extends RPExternalCheck {
	public REQNAMETEXT(IRPExternalCheckRegistry chkReg) {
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
				"\n\n***Performing REQNAMETEXT Check on next Requirement: "
						+ req.getName() + "***\n");

		// This is the fail test here
		if (req.getName().isEmpty()) {
			rpApp.writeToOutputWindow("Log",
					"ERROR: Requirement name is empty!\n");
			return false;
		}

		// Retrieve the stereotypes so these tests make more sense
		IRPCollection stypes = req.getStereotypes();

		// Rhapsody collections are 1-based. An empty name has already failed before the
		// stereotypes are read.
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

		if (req.getName().startsWith("requirement_")) {
			// The prefix is 12 characters long, so c[12] follows it. For example, "requirement_42"
			// fails on '4', and "requirement_pump" passes.
			char[] c = req.getName().toCharArray();

			// Contains "requirement_" only
			if (c.length <= 12) {
				// The bare prefix, with length 12, passes because there is no character after it.
				return true;
			} else {
				// check to see if next char is a number. If so, then error
				if (Character.isDigit(c[12])) {
					rpApp.writeToOutputWindow("Log", "ERROR: Requirement "
							+ req.getName() + " is a default name!\n");
					return false;
				}
			}
		}

		// Case where the name has meaningful text associated with it :D
		return true;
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
		return "Requirement"; // Mandatory.
	}

	public String getName() {
		return "REQNAMETEXT: Requirement name cannot be the default name"; // Mandatory.
	}

	public String getSeverity() {
		return "Error"; // Mandatory.
	}

	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
