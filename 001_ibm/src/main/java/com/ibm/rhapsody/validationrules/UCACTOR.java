/*
 * Validates that a use case is anchored to the rest of the model. It passes if it has an
 * association to an Actor, any generalization, an include dependency owned by some other element,
 * or an extend dependency it owns itself. check tests these four cases in that order and returns
 * true at the first match, so later collections are read only when earlier tests fail. When none
 * match, it writes the use case's name, owner and its generalization, dependency and relation
 * counts to the Log output window and fails.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UCACTOR extends RPExternalCheck {

	public UCACTOR(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPUseCase uc;
		IRPApplication app;
		
		uc = (IRPUseCase)ElementToCheck;
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
			
			IRPCollection rels = uc.getRelations();
			

			//Step through associations and check for Actor - return true if there is one
			for(int i=1;i<=rels.getCount();i++) {
				IRPRelation myRel = (IRPRelation)rels.getItem(i);				
				// Both the relation type and the far end's metaclass must match, so a relation of
				// another type to an Actor, or an association to a non-Actor, does not count.
				if(myRel.getRelationType().contentEquals("Association") && myRel.getOtherClass().getMetaClass().contentEquals("Actor"))
					return true;
			}
			
			//If no association, check for a generalization to another use case
			IRPCollection gens = uc.getGeneralizations();
			// Any generalization passes, whatever the general element is.
			if(gens.getCount()>0)
				return true;
			
			//check for include relationship
			IRPCollection refs = uc.getReferences();
			for(int i=1;i<=refs.getCount();++i) {			
				IRPModelElement myRef = (IRPModelElement)refs.getItem(i);
				if(myRef.getMetaClass().contentEquals("Dependency")) {
					IRPDependency myDep = (IRPDependency)myRef;
					IRPCollection stypes = myDep.getStereotypes();
					for(int j=1;j<=stypes.getCount();++j) {
						IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
						// A reference owned by this use case is its own outgoing include, so only
						// include dependencies owned elsewhere, the incoming ones, pass.
						if(myStype.getName().contentEquals("include") && !myDep.getOwner().equals(uc)) {
							return true;
						}
					}
				}
			}
			
			//No association and no generalization to other use case so check for extend relationship
			IRPCollection deps = uc.getDependencies();
			for(int i=1;i<=deps.getCount();++i) {
				IRPModelElement myDep = (IRPModelElement)deps.getItem(i);
				IRPCollection stypes = myDep.getStereotypes();
				for(int j = 1;j<=stypes.getCount();++j) {
					IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
					// This is the opposite ownership test: extend counts only when this use case
					// owns the dependency.
					if(myStype.getName().contentEquals("extend") && myDep.getOwner().equals(uc)) {
						return true;
					}					
				}
			}
			
				//If we made it this far then the use case is not connected to an actor - return fail 
				app.writeToOutputWindow("Log", "\n\n***Performed UCACTOR Check on Use Case:" + uc.getName() + " owned by " + uc.getOwner().getName() + " ***\n");
				app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
				// These counts show which of the tests above had nothing to match.
				app.writeToOutputWindow("Log", "\tUseCase generalization count = " + gens.getCount() + "\n");				
				app.writeToOutputWindow("Log", "\tUseCase dependency count = " + deps.getCount() + "\n");
				app.writeToOutputWindow("Log", "\tUseCase relations count = " + rels.getCount() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: UseCase '" + uc.getName() + "'is not associated with an Actor. Use cases not connected to other use cases via extend/include/generalization relationships so it must be associated with at least one actor!\n");
				return false;
	}

	@Override
	public boolean getCompleteness() {
		// Unlike the association check, this rule reports itself as a completeness check.
		return true;
	}

	@Override
	public String getDomain() {
		return "DE - Use Case Integrity";
	}

	@Override
	public String getMetaclasses() {
		return "UseCase";
	}

	@Override
	public String getName() {
		return "UCACTOR: Use cases not connected to other use cases via extend or include or generalization relationships must be associated with at least one actor";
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
