/*
 * Rejects every controlled file in the model: check never inspects the element beyond its name and
 * owner, writes a header and an error line to the Log output window, and returns false. The
 * constructor registers the check through connect and doExit releases it through disconnect; the
 * remaining getters only describe the check to the check manager.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPControlledFile;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class NOATTACHMENT extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public NOATTACHMENT(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The cast assumes a controlled file, matching getMetaclasses; any other element type
		// would throw ClassCastException here.
		IRPControlledFile cf = (IRPControlledFile)ElementToCheck;
		App.writeToOutputWindow("Log", "\n\n***Performing NOATTACHMENT Check on Event:" + cf.getName() +
						" -Owned by: " + cf.getOwner().getName() + "***\n");
		App.writeToOutputWindow("Log", "ERROR: Embedding controlled files in the model is not allowed. Use a hyperlink to an authorative source of truth instead!\n");
		// No condition is tested, so any element reaching check fails.
		return false;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Forbidden Elements";
	}

	public String getMetaclasses() {
		return "ControlledFile";
	}

	public String getName() {
		return "NOATTACHMENT: Controlled files in the model are not allowed. Use a hyperlink instead to the authoritative source of truth";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		// Return true to call the check from code generator
		return false;
	}

	public void doExit() {
		// Pairs with the connect call in the constructor.
		disconnect();
	}
}
