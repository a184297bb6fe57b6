package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Rule: an activity parameter pin may not be typed by a class carrying the SysML interfaceBlock
 * stereotype.
 */
public class NOIBPAR extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public NOIBPAR(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// The implementation of the external check should be added in this
		// function
		// This function is called for each potential element reported to the
		// check manager
		IRPModelElement itm = ElementToCheck;
		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();

		// Only pins that are activity parameters are checked
		int isPin = ((IRPPin)itm).getIsParameter();
		// getIsParameter() returns 0 for ordinary pins. These pass before any profile lookup, so
		// only activity parameters are examined.
		if (isPin == 0){
			return true;
		}

		// Now verify that the activity parameter is not TYPED with an
		// interfaceblock
		boolean HasIBStFlag = false;

		// Get specific SysML stereotypes if possible to match against the
		// internal types
		IRPProfile sysmlProf = (IRPProfile) App.activeProject().findNestedElementRecursive(
				"SysML", "Profile");
		IRPStereotype ibSt = (IRPStereotype) sysmlProf
				.findNestedElementRecursive("interfaceBlock", "Stereotype");

		// Extract the pin type for the parameter
		IRPClassifier pnType = ((IRPPin)itm).getPinType();
		if (pnType == null) {
			return true;
		}
		String pnClass = pnType.getMetaClass();
		// Only types whose metaclass is exactly "Class" are examined. Any other classifier kind
		// passes.
		if (!pnClass.contentEquals("Class")){
			return true;
		}
		IRPCollection stList = pnType.getStereotypes();

		// Loop over all the stereotypes in the list to see if the stereotype
		// 'interfaceblock' exists
		for (int i = 1; i <= stList.getCount(); i++) {
			IRPStereotype idx = (IRPStereotype) stList.getItem(i);
			// Matched with equals against the interfaceBlock stereotype from the project's SysML
			// profile, not by name.
			if (idx.equals(ibSt)) {
				HasIBStFlag = true;
				break;
			}
		}
		// If the activity parameter is NOT assigned of type interface block,
		// return true
		if (!HasIBStFlag) {
			return true;
		}
		
		App.writeToOutputWindow("Log",
				"\n\n***Performed NOIBPAR Check on Activity Parameter:"
						+ itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		App.writeToOutputWindow("Log", "\tActivity Parameter = " + itm.getName() + "\n");
		// At this point pnClass is always "Class", because other metaclasses returned earlier.
		App.writeToOutputWindow("Log", "\tActivity Parameters's Metaclass = " + pnClass + "\n");
		App.writeToOutputWindow("Log", "\tERROR: The Activity Parameter "
						+ itm.getName() + " cannot be typed an interface block!\n");
		// FailedElements is not filled, so only the false return marks the pin.
		return false;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Activity Diagram Integrity";
	}

	public String getMetaclasses() {
		return "Pin";
	}

	public String getName() {
		return "NOIBPAR: Parameters may not be typed by interface blocks.";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		// Return true to call the check from code generator
		return false;
	}

	public void doExit() {
		disconnect();
	}
}
