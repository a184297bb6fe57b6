/*
 * Checks that a use case is traced. It passes if one of its own dependencies carries an extend,
 * refine or trace stereotype, or if one of its references is an include dependency owned by an
 * element whose name differs from the use case's. check tests outgoing dependencies first, then
 * references, and returns true at the first hit. A use case with neither dependencies nor
 * references fails immediately without logging, and any other failure is written to the Log output
 * window with name and owner.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UCTRACE extends RPExternalCheck {

	public UCTRACE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPUseCase uc;
		IRPApplication app;	
		
		uc = (IRPUseCase)ElementToCheck;
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		IRPCollection deps = uc.getDependencies();
		IRPCollection refs = uc.getReferences();
		
		// This is an early exit: with both collections empty neither loop could succeed, so the
		// rule fails before any logging.
		if(refs.getCount()==0 && deps.getCount()==0) {
			return false;
		}			
			
		//Check for outgoing extend, refine, or trace stereotype's
		for(int i=1;i<=deps.getCount();++i) {
			IRPDependency myDep = (IRPDependency)deps.getItem(i);
			IRPCollection stypes = myDep.getStereotypes();
			for(int j=1;j<=stypes.getCount();++j) {					
				IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
				// Any one of the three names is enough; e.g. a single refine dependency passes
				// even when there are no references.
				if(myStype.getName().contentEquals("extend") || myStype.getName().contentEquals("refine") || myStype.getName().contentEquals("trace")) {
					return true;
				}				
			}
		}
			
		//return true if include and not owned by this use case (incoming)
		for(int i=1;i<=refs.getCount();++i) {
			IRPModelElement myRef = (IRPModelElement)refs.getItem(i);
			IRPCollection stypes = myRef.getStereotypes();
			for(int j=1;j<=stypes.getCount();++j) {
				IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
				if(myRef.getMetaClass().contentEquals("Dependency")) {
					if(myStype.getName().contentEquals("include")) {
						// Ownership is judged by comparing names, so an include owned by this use
						// case, its outgoing include, is skipped.
						if(!myRef.getOwner().getName().contentEquals(uc.getName()))
							return true;
					}
				}

			}
		}
		
		//If we got this far then return false
		app.writeToOutputWindow("Log", "\n\n***Performed UCTRACE Check on next use case:" + uc.getName() + " - Owned by: " + uc.getOwner().getName() + "***\n");
		app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
		app.writeToOutputWindow("Log", "\tUseCase Owner = " + uc.getOwner().getName() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: UseCase '"+ uc.getName() + "' Use Cases must have at least on incoming <Include> relationship OR at least one outgoing" + 
										"<extend>, <trace> or <refines> dependency.\n");

		return false;
	}

	@Override
	public boolean getCompleteness() {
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
		return "UCTRACE: All use cases must have an outgoing trace extend or refine relationship or an incoming include relationship";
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
