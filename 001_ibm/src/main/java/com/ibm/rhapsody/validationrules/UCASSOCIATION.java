/*
 * Rejects a use case that has an association whose other end is another use case. check scans the
 * use case's relations in order. It logs the first offending association, with both use case
 * names, to the Log output window and fails at once. Relations of other types and associations to
 * other metaclasses are ignored, and a use case with no relations passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UCASSOCIATION extends RPExternalCheck {

	public UCASSOCIATION(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPUseCase uc;
		IRPApplication app;
		//Step through use case associations
		//return false on use case association
		uc = (IRPUseCase)ElementToCheck;
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPCollection rels = uc.getRelations();
		
			for(int i=1;i<=rels.getCount();i++) {
				IRPRelation myRel = (IRPRelation)rels.getItem(i);
				// The type test comes first, so only associations are judged by their far end's
				// metaclass. Only the first offending association is reported, even when several
				// exist.
				if(myRel.getRelationType().contentEquals("Association")) {
					if(myRel.getOtherClass().getMetaClass().contentEquals("UseCase")) {					
						app.writeToOutputWindow("Log", "\n\n***Performed UCASSOCIATION Check on next Use Case: " + uc.getName() + "***\n");	
						app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
						app.writeToOutputWindow("Log", "\tThis UseCase has an association with the UseCase = " + myRel.getOtherClass().getName() + "\n");
						app.writeToOutputWindow("Log", "\tERROR: UseCase '" + uc.getName() + "' cannot be associated with another UseCase!\n");	
						return false;
					}
				}
			}
			
			
		return true;
		
	}

	@Override
	public boolean getCompleteness() {
		return false;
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
		return "UCASSOCIATION: Use Cases may not be associated with other Use Cases";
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
