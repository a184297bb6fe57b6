package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTORDOCUMENTATION
// Description:
// Ensures that all actors have a description
// Metaclasses:
// Actor
// Domain:
// DE - Completeness
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTORDOCUMENTATION extends RPExternalCheck {
	//constructor, registers the check
	public ACTORDOCUMENTATION(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTORDOCUMENTATION: All Actors must have a description";};
	public String getMetaclasses() {return "Actor";};
	public String getDomain() {return "DE - Completeness";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return true;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPActor act = (IRPActor) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// Only an empty description fails. Text made only of whitespace is not empty, so it
		// passes.
		if (act.getDescription().isEmpty()) {
			// The owner's name is logged so that actors with the same name in different owners can
			// be told apart.
			app.writeToOutputWindow("Log", "\n\n***Performed ACTORDOCUMENTATION Check on Actor:"
					+ act.getName() + " -Owner " + act.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tActor = " + act.getName() + "\n");
			app.writeToOutputWindow("Log", "\tActor Description = empty\n");
			app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' has an empty description!\n");
			// The return value is the only failure signal; FailedElements is left untouched.
			return false;
		} else {
			return true;			
		}
	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit()
	{
		disconnect();	
	}

}
