/*
 * Checks use case documentation: a use case fails only when its description is empty and its Goal
 * tag still holds the value TBD. Failures are logged with the use case's name and owner to the Log
 * output window, and the rule registers as an Error-severity completeness check for UseCase
 * elements.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UCDOCUMENTATION extends RPExternalCheck {

	public UCDOCUMENTATION(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPUseCase uc;
		IRPApplication app;
		//Check for a description and return true
		uc = (IRPUseCase)ElementToCheck;
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// A non-empty description passes without reading the tag, so the Goal tag is consulted
		// only for undocumented use cases.
		if(uc.getDescription().isEmpty()) {
		
			//Check whether the goal tag is still TBD
			if(uc.getTag("Goal").getValue().contentEquals("TBD")) {
				app.writeToOutputWindow("Log", "\n\n***Performed UCDOCUMENTATION Check on Use Case:" + uc.getName() + " -Owner " + uc.getOwner().getName() + "***\n");	
				app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
				app.writeToOutputWindow("Log", "\tUseCase Description = empty\n");
				app.writeToOutputWindow("Log", "\tUseCase Goal = TBD\n");
				app.writeToOutputWindow("Log", "\tERROR: UseCase '" + uc.getName() + "' has an empty description and the goal tag is not defined\n");
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean getCompleteness() {
		return true;
	}

	@Override
	public String getDomain() {
		return "DE - Completeness";
	}

	@Override
	public String getMetaclasses() {
		return "UseCase";
	}

	@Override
	public String getName() {
		return "UCDOCUMENTATION: All Use Cases must have a description";
	}

	@Override
	public String getSeverity() {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG() {
		return false;
	}

	@Override
	public void doExit() {
		disconnect();
	}

}
