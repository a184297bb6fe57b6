package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Applies only to parts whose type carries the toolkit profile's "external" stereotype. Every
 * other part passes.
 */
public class EXTERNALPARTTYPE extends RPExternalCheck {

	/**
	 * 
	 * EXTERNALPARTTYPE Check
	 * - This check insures that any element typed by an external block is owned by 
		either an external block or a system context block.
	 * 
	 * External Check Settings Values:
	 * - Metaclasses: Object
	 * - Severity: Error
	 * - Domain: DE - System Context Integrity
	 * - Shouldn't Call From CG: False (Use the default value)
	 * 
	 */

	public EXTERNALPARTTYPE(IRPExternalCheckRegistry chkReg) {
		// need to connect the external check to Rhapsody
		connect(chkReg);
	}

	/**
	 * This method actually performs the check logic
	 * @param ElementToCheck -- the part to check
	 * @param FailedElements -- the results window (not needed for textual output)
	 * @return true -- if no errors are identified by the check
	 * @return false -- if any errors are identified by the check
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

		// The cast relies on every "Object" element being an IRPInstance.
		IRPInstance part = (IRPInstance)ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		//Grab the toolkit profile and retrieve the associated stereotypes
		IRPProfile	SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		// The profile must exist in the active project under this exact name. Otherwise SEkit is
		// null and this lookup throws. It is repeated on every call.
		IRPStereotype scSt = (IRPStereotype)SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
		IRPStereotype extSt = (IRPStereotype)SEkit.findNestedElementRecursive("external", "Stereotype");
		
		//Check to see if this part is typed by an external block
		boolean isExternal = false;
		// getOtherClass is the part's type. Stereotypes are compared with equals against the
		// profile's instance, not by name.
		if(part.getOtherClass() == null){
			return true;
		}
		IRPCollection stypes = part.getOtherClass().getStereotypes();
		for(int i=1; i<= stypes.getCount(); i++){
			IRPStereotype myStype = (IRPStereotype)stypes.getItem(i);
			if(myStype.equals(extSt)){
				isExternal = true;
			}
		}
		
		if(isExternal == true){
			//This part is typed by an external block and must be owned by a system context or external block
			if(part.getOfClass() instanceof IRPClass){
				// getOfClass is the owning classifier. An owner that is not an IRPClass skips the
				// loop and falls through to the failure below.
				IRPClass owner = (IRPClass)part.getOfClass();
				IRPCollection oStypes = owner.getStereotypes();
				for(int i=1; i <= oStypes.getCount(); i++){
					IRPStereotype myOstype = (IRPStereotype)oStypes.getItem(i);
					// Either stereotype on the owner is enough, and the part passes on the first
					// match.
					if(myOstype.equals(extSt)||myOstype.equals(scSt)){
						//owned by a system context or external block
						//This part is valid!
						return true;
					}
				}
			}
			//If the part is not owned by a system context or external block, check fails and error is logged.
			//Log to output window the analyzed element
			app.writeToOutputWindow("Log", "\n***Performed EXTERNALPARTTYPE Check on Part:" + part.getName() + " - Owned by " + part.getOwner().getName() + "***\n");
		
			// Reached only when the owner carries neither stereotype or is not an IRPClass.
			app.writeToOutputWindow("Log", "\tPart = " + part.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPart is typed by = " + part.getOtherClass().getName() + "\n");
			app.writeToOutputWindow("Log", "\tPart's owning block = " + part.getOfClass().getName() + "\n");
			//Log to output window a detailed message about why this check failed and the correct course of action
			app.writeToOutputWindow("Log", "\tERROR: Part '" + part.getName() + "' is typed by an <external> block but is not owned by a <SystemContext> block or an <external> block!\n\n");
			// Each failing part is logged separately because the check runs per element.
			return false;
		}
		else{
			//This part is not typed by an external block, so this check does not apply.
			return true;
		}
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
		//System Context Integrity Checks
		return "DE - System Context Integrity";
	}

	/**
	 * This method returns the meta classes of model elements that this check accepts as input
	 * @return metaClasses
	 */
	public String getMetaclasses() {
		//I-Object (InstanceRole) and Part (Role)
		return "Object";
	}

	/**
	 * Returns the name of the check as displayed in the UI
	 * @return name
	 */
	public String getName() {
		//Descriptive name of the external check that appears in the UI 
		return "EXTERNALPARTTYPE: Part properties typed by external blocks must be owned by system context or external blocks.";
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
