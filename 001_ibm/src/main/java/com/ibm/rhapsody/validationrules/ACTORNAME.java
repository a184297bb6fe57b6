package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTORNAME
// Description:
// Ensures that all actors have a name that is not empty or default name
// Metaclasses:
// Actor
// Domain:
// DE - Completeness
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTORNAME extends RPExternalCheck {
	//constructor, registers the check
	public ACTORNAME(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTORNAME: All Actors must be named and cannot use the default name.";};
	public String getMetaclasses() {return "Actor";};
	public String getDomain() {return "DE - Completeness";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return true;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPActor act = (IRPActor) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// An empty name fails before the default-name test is reached.
		if (act.getName().isEmpty()) {
			app.writeToOutputWindow("Log", "\n\n***Performed ACTORNAME Check on Actor:"
					+ act.getName() + " -Owner " + act.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tActor Name = " + act.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' name is empty!\n");
			return false;
		} else if (act.getName().startsWith("actor_")) {
			char[] c = act.getName().toCharArray();
			// A length of 6 or less means the name is exactly "actor_". This branch also keeps
			// c[6] in range below.
			if (c.length <= 6) {
				app.writeToOutputWindow("Log", "\n\n***Performed ACTORNAME Check on Actor:"
						+ act.getName() + " -Owner " + act.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log", "\tActor Name = " + act.getName() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' has a default name!\n");
				return false;	
			} else if (Character.isDigit(c[6]))	{
				app.writeToOutputWindow("Log", "\n\n***Performed ACTORNAME Check on Actor:"
						+ act.getName() + " -Owner " + act.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log", "\tActor Name = " + act.getName() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' has a default name!\n");
				return false;
			} else {
				return true;				
			}
		} else {
			// Names without the prefix pass. startsWith is case-sensitive, so "Actor_1" passes as
			// well.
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
