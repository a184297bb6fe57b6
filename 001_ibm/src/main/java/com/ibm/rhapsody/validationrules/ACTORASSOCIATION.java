package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTORASSOCIATION
// Description:
// Actors may not be associated with other actors
// Metaclasses:
// Actor
// Domain:
// DE - Use Case Integrity
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTORASSOCIATION extends RPExternalCheck {
	//constructor, registers the check
	public ACTORASSOCIATION(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTORASSOCIATION: Actors may not be associated with other Actors.";};
	public String getMetaclasses() {return "Actor";};
	public String getDomain() {return "DE - Use Case Integrity";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return false;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		// The application is used only to write log lines when the check fails.
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPActor act = (IRPActor) ElementToCheck;
		
		IRPCollection rels = act.getRelations();
		// The relations are read from index 1 to getCount() inclusive. The first actor-to-actor
		// association fails the check, so later ones are never logged.
		for (int i = 1; i <= rels.getCount(); i++) {
			IRPRelation myRel = (IRPRelation) rels.getItem(i);
			// Both the relation type and the far end's metaclass must match exactly. Associations
			// to use cases or other kinds of element pass.
			if ((myRel.getRelationType().contentEquals("Association")) && (myRel.getOtherClass().getMetaClass().contentEquals("Actor"))) {
				app.writeToOutputWindow("Log", "\n\n***Performed ACTORASSOCIATION Check on Actor:"
						+ act.getName() + "***\n");
				app.writeToOutputWindow("Log", "\tActor Name = " + act.getName() + "\n");
				app.writeToOutputWindow("Log", "\tThis Actor is assocaiated with the Actor = " + myRel.getOtherClass().getName() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' cannot be associated with another Actor!\n");
				return false;
			}
		}
		// An actor with no relations, or with only non-actor associations, passes.
		return true;			
	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit()
	{
		disconnect();	
	}

}
