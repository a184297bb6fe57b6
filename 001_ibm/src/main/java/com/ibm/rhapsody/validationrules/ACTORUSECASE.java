package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGeneralization;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTORUSECASE
// Description:
// All actors must be associated with at least one Use Case or be a specialization of another actor
// Metaclasses:
// Actor
// Domain:
// DE - Use Case Integrity
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTORUSECASE extends RPExternalCheck {
	//constructor, registers the check
	public ACTORUSECASE(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTORUSECASE: All Actors must be associated with at least one use case or be specialized by other actors.";};
	public String getMetaclasses() {return "Actor";};
	public String getDomain() {return "DE - Use Case Integrity";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return false;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPActor act = (IRPActor) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// Both collections are fetched up front. The check returns on the first qualifying item,
		// so the order of the items does not change the result.
		IRPCollection rels = act.getRelations();
		IRPCollection gens = act.getGeneralizations();
		// iterate through all relationships
		for (int i = 1; i <= rels.getCount(); i++) {
			IRPRelation myRel = (IRPRelation) rels.getItem(i);
			// look for association with a use case
			if ((myRel.getRelationType().contentEquals("Association")) && (myRel.getOtherClass().getMetaClass().contentEquals("UseCase"))) {
				return true;
			}
		}
		// if no use case association, look through generalizations
		for (int i = 1; i <= gens.getCount(); i++) {
			IRPGeneralization myGen = (IRPGeneralization) gens.getItem(i);
			if (myGen.getBaseClass().getMetaClass().contentEquals("Actor")) {
				return true;
			}
		}

		// Failed check
		app.writeToOutputWindow("Log", "\n\n***Performed ACTORUSECASE Check on next Actor:"
				+ act.getName() + "***\n");
		app.writeToOutputWindow("Log", "\tActor Name = " + act.getName() + "\n");
		app.writeToOutputWindow("Log", "\tActor Owned by = " + act.getOwner().getName() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' is not associated with any Use Cases nor is a specialization of another Actor!\n");
		return false;			
	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit()
	{
		disconnect();	
	}

}
