package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Severity is Info. Returns false only for a part that meets all of these: it is not read-only,
 * its type carries "externalSystem", its owner carries the SystemContext stereotype, and the unit
 * owning its type is not read-only.
 */
public class FEDERATEDEXTERNALLIBRARY extends RPExternalCheck {

	public FEDERATEDEXTERNALLIBRARY(IRPExternalCheckRegistry chkReg) {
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
		
		IRPModelElement itm = ElementToCheck;		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Requires the toolkit profile in the active project. A missing profile or stereotype
		// makes the name lookup below throw.
		IRPProfile
		SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive(
				"SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype sysConSt = (IRPStereotype) SEkit
				.findNestedElementRecursive("SystemContext", "Stereotype");

		// The cast relies on the "Object" element being an IRPRelation. getOtherClass is the
		// part's type.
		IRPModelElement tp = ((IRPRelation) itm).getOtherClass();

		//Check to see if the part is read-only
		IRPUnit myUnit = (IRPUnit)itm;
		// isReadOnly returns an int, and 1 means read-only. Read-only parts always pass.
		if(myUnit.isReadOnly()==1){
			return true;
		}
		if(tp == null){
			return true;
		}
		 
		// Create list of stereotypes for type part
		List<String> tpStypeList = new ArrayList<String>();

		//Create list of stereotypes for owner of part
		List<String> pOwnStypeList = new ArrayList<String>();

		// Stereotypes for type element of part
		IRPCollection tpStypes = tp.getStereotypes();
		// Only stereotype names are collected, so any stereotype with a matching name counts.
		for (int j = 1; j <= tpStypes.getCount(); j++) {
			IRPStereotype tpStype = (IRPStereotype) tpStypes.getItem(j);
			tpStypeList.add(tpStype.getName());
		}
		// Check if Type Element is external
		if (!(tpStypeList.contains("externalSystem"))) {
			// The literal name is used here, not a stereotype looked up from the profile.
			return true;
		}

		// Stereotypes for owner of part
		IRPCollection ownStypes = itm.getOwner().getStereotypes();
		for (int k = 1; k <= ownStypes.getCount(); k++) {
			IRPStereotype ownStype = (IRPStereotype) ownStypes.getItem(k);
			pOwnStypeList.add(ownStype.getName());
		}

		// Check if Part/Role is owned by system context
		if (!(pOwnStypeList.contains(sysConSt.getName()))) {
			// Owner stereotypes are matched against the SystemContext stereotype's name, not its
			// instance.
			return true;
		}
		
		//Check for whether the RPUnit containing the classifier is read-only 
		IRPUnit myUnit2 = (IRPUnit)tp.getOwner();
		// The type's owner is cast to IRPUnit. A type whose owning unit is read-only passes.
		if(myUnit2.isReadOnly()==1){
			return true;
		}
			
		// All conditions hold, so the part is reported.
		return false;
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
		//Model Federation Development Checks
		return "DE - Model Federation Development";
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
		return "FEDERATEDEXTERNALLIBRARY: This part property (owned by a system context block) is typed by an external block owned by the same model as the system context block.  If this part property represents another federated system, use an external block from the shared federation library (if available).  You may annotate the part property with a rationale to eliminate this warning (e.g., the external block represents an element of a test architecture that will not be promoted to a shared library).";
	}

	/**
	 * This method returns the severity string; Error, Warning or Remark
	 * @return severity
	 */
	public String getSeverity() {
		//Info
		return "Info";
	}

	/**
	 * This method returns a boolean indicating if the check should be called during a CG
	 * @return true -- Should not call when doing a CG
	 * @return false -- Can call the check when doing a CG
	 */
	public boolean getShouldCallFromCG() {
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
