package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConstraint;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Runs once per use case and writes its findings to the "Log" output window. A use case with no
 * incoming <extend> dependency always passes, whatever extension points it has.
 */
public class EXTENSIONPOINTUSE extends RPExternalCheck {

	/**
	 * 
	 * EXTENSIONPOINTUSE Check
	 * - This check insures that any extension point is related to at least
	* one incoming extend relationship.
	 * 
	 * External Check Settings Values:
	 * - Metaclasses: UseCase
	 * - Severity: Error
	 * - Domain: DE - Use Case Integrity
	 * - Shouldn't Call From CG: False (Use the default value)
	 * 
	 */

	public EXTENSIONPOINTUSE(IRPExternalCheckRegistry chkReg) {
		// need to connect the external check to Rhapsody
		connect(chkReg);
	}

	/**
	 * This method actually performs the check logic
	 * @param ElementToCheck -- the use case to check
	 * @param FailedElements -- the results window (not needed for textual output)
	 * @return true -- if no errors are identified by the check
	 * @return false -- if any errors are identified by the check
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		// The cast relies on the registry passing only UseCase elements, as getMetaclasses
		// declares. Any other element type throws ClassCastException here.
		IRPUseCase uc = (IRPUseCase)ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		boolean isEPMatch = true;
		
		//Get list of use case extension points
		IRPCollection eps = uc.getExtensionPoints();
		
		//Get list of all use case references and check for incoming extend dependencies
		IRPCollection refs = uc.getReferences();
		// Starts empty and collects only the dependencies found below. Its count decides whether
		// the rest of the check runs at all.
		IRPCollection extendDeps = app.createNewCollection();
		
		//Get list of incoming <extend> dependencies
		for(int i=1; i <= refs.getCount(); i++){
			// Rhapsody collections are indexed from 1, so every loop here runs from 1 to getCount
			// inclusive.
			IRPModelElement myRef = (IRPModelElement)refs.getItem(i);
			//If the element is a dependency
			if(myRef.getMetaClass().contentEquals("Dependency")){
				// Only references whose metaclass is exactly "Dependency" are considered. The
				// comparison is case-sensitive.
				IRPDependency myDep = (IRPDependency)myRef;
				IRPCollection stypes = myDep.getStereotypes();
				//Get dependency stereotypes
				for(int j=1; j<= stypes.getCount(); j++){
					IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
					//If the relation is <extend>, add it to the list
					if(myStype.getName().contentEquals("extend")){
						// The dependency is added once for each of its stereotypes named exactly
						// "extend".
						extendDeps.addItem(myDep);
					}
				}
			}
		}
		
		//If use case has no incoming extend dependencies, skip checking 
		if(extendDeps.getCount() == 0){
			// With no incoming <extend> there is nothing to match against, so extension points
			// alone never fail the check.
			return true;
		}
		
		//If use case has no extension points but there are incoming <extend> dependencies, check fails and error is logged.
		if(eps.getCount() == 0 && extendDeps.getCount() > 0){
			//Log to output window the analyzed element
			app.writeToOutputWindow("Log", "\n\n***Performed EXTENSIONPOINTUSE Check on Use Case:" + uc.getName() + " owned by " + uc.getOwner().getName() + " ***\n");
			app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
			app.writeToOutputWindow("Log", "\tUseCase extension point count = " + eps.getCount() + "\n");
			app.writeToOutputWindow("Log", "\tUseCase incoming <extend> dependencies = " + extendDeps.getCount() + "\n");
			//Log to output window a detailed message about why this check failed and the correct course of action
			app.writeToOutputWindow("Log", "\tERROR: UseCase '" + uc.getName() + "' has an extension point that does not match an incoming <extend> dependency. " +
					"Extentsion point name must match the name of a constraint owned by the <extend> dependency.\n");
			// The failure is recorded and the method carries on. Because eps is empty, the loop
			// below does not run, so the method returns false.
			isEPMatch = false;
		}
		
		//Compare extension points to incoming <extend> dependencies and check for possible mismatches
		//For each extension point...
		for (int i=1; i<= eps.getCount(); i++){
			// Extension points come back as name strings, not model elements. Both sides are
			// trimmed before comparing, so " Retry " matches a constraint named "Retry".
			String myEP = (String)eps.getItem(i);
			//Cycle through each incoming <extend> dependency of that use case until one matches ...
			for(int j=1; j <= extendDeps.getCount(); j++){
				IRPDependency myExtDep = (IRPDependency)extendDeps.getItem(j);
				//Cycle through each constraint of that incoming <extend> dependency
				//If the extend relationship has no Constraints, skip checking
				IRPCollection cons = myExtDep.getConstraints();
				if(cons.getCount() == 0 && j < extendDeps.getCount()){
					continue;
				}
				boolean isNameMatch = false;
				for(int k=1; k <=  cons.getCount(); k++) {
					IRPConstraint myCon = (IRPConstraint) cons.getItem(k);
					//if it matches break out of the for loop
					String conName = myCon.getName().trim();
					// Apart from the trim, the match is exact and case-sensitive.
					if(myEP.trim().contentEquals(conName)) {
						isNameMatch = true;
						break;
					}
				}
				//If the extension point name for the use case does not match the name of an incoming extend relationship constraint, check fails and error is logged.
				if(isNameMatch == false){
					//Keep looking while other incoming <extend> dependencies remain
					if(j < extendDeps.getCount()){
						continue;
					}
					//Log to output window the analyzed element
					app.writeToOutputWindow("Log", "\n\n***Performed EXTENSIONPOINTUSE Check on Use Case:" + uc.getName() + " owned by " + uc.getOwner().getName() + " ***\n");
					app.writeToOutputWindow("Log", "\tUseCase Name = " + uc.getName() + "\n");
					app.writeToOutputWindow("Log", "\tUseCase extension point = " + myEP + "\n");
					//Log to output window a detailed message about why this check failed and the correct course of action
					app.writeToOutputWindow("Log", "\tERROR: UseCase '" + uc.getName() + "' has an extension point that does not match an incoming <extend> dependency. " +
							"Extentsion point name must match the name of a constraint owned by the <extend> dependency.\n");
					isEPMatch = false;
				}
				else{
					//Matching dependency found, move on to the next extension point
					break;
				}
			}
		}
		// True only when no branch above recorded a failure.
		return isEPMatch;
	}

	/**
	 * This method determines if the check will check all selected project elements at one time when selected in the GUI or test each individually
	 * @return false -- perform check for each model element individually
	 * @return true -- perform check for all selected model elements at one time
	 */
	public boolean getCompleteness() {
		//The check performs an individual check for each selected element
		return false;
	}

	/**
	 * This method returns the UI Designator String used in the UI
	 * @return Domain String
	 */
	public String getDomain() {
		//Use Case Integrity Checks
		return "DE - Use Case Integrity";
	}

	/**
	 * This method returns the meta classes of model elements that this check accepts as input
	 * @return metaClasses
	 */
	public String getMetaclasses() {
		//Use case element
		return "UseCase";
	}

	/**
	 * Returns the name of the check as displayed in the UI
	 * @return name
	 */
	public String getName() {
		//Descriptive name of the external check that appears in the UI 
		return "EXTENSIONPOINTUSE: Extension Points must correspond to at least one incoming extend relationship";
	}

	/**
	 * This method returns the severity string; Error, Warning or Remark
	 * @return severity
	 */
	public String getSeverity() {
		//Error
		return "Error";
	}

	/**
	 * This method returns a boolean indicating if the check should be called during a CG
	 * @return true -- Should not call when doing a CG
	 * @return false -- Can call the check when doing a CG
	 */
	public boolean getShouldCallFromCG() {
		// Per the doc above, false lets this check run during code generation.
		return false;
	}

	/**
	 * Use this function to release any memory which should be released when the check exits
	 */
	public void doExit() {
		// Disconnects the check from Rhapsody
		disconnect();
	}
}
