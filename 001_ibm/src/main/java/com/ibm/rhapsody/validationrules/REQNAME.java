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
 * Fails a requirement whose name is empty, or whose name is "requirement_" followed by a digit. A
 * "source content" stereotype skips the second test but not the first.
 */
public class REQNAME extends RPExternalCheck {
	public REQNAME(IRPExternalCheckRegistry chkReg) {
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
				"\n\n***Performing REQNAME Check on next Requirement: "
						+ req.getName() + "***\n");

		// This is the fail test here
		if (req.getName().isEmpty()) {
			rpApp.writeToOutputWindow("Log",
					"ERROR: Requirement name is empty!\n");
			return false;
		}

		// Retrieve the stereotypes so these tests make more sense
		IRPCollection stypes = req.getStereotypes();

		// This runs after the empty-name test, so a nameless requirement fails even when its
		// stereotype is "source content".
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
			// "requirement_" is 12 characters long, so index 12 is the first character after the
			// prefix. For example, "requirement_7" has length 13 and c[12] is '7', so it fails;
			// "requirement_x" passes.
			char[] c = req.getName().toCharArray();
			// The name length is logged for every requirement whose name has the prefix.
			rpApp.writeToOutputWindow("Log", "char array length = " + c.length
					+ "\n");

			// Contains "requirement_" only
			if (c.length <= 12) {
				// A name equal to the bare prefix has no index 12 and passes.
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
		return "REQNAME: Requirements should have short names that summarize a requirement's intent to aid users when searching or browsing requirements."; // Mandatory.
	}

	public String getSeverity() {
		return "Error"; // Mandatory.
	}

	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
