package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule: a <<logical>> block whose isAtomic tag is not set to false may not own parts. Blocks
 * without <<logical>> always pass.
 */
public class LOGTERMPARTS extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public LOGTERMPARTS(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// The implementaion of the external check should be added in this
		// function
		// This function is called for each potential element reported to the
		// check manager
		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		List<String> partList = new ArrayList<String>();
		IRPProfile SEkit = (IRPProfile) App.activeProject()
				.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype logSt = (IRPStereotype) SEkit.findNestedElementRecursive(
				"logical", "Stereotype");
		boolean hasLogStFlag = false;

		// Always return TRUE if the logical stereotype is not detected
		// Start by collecting the stereotypes from the element
		IRPCollection stList = itm.getStereotypes();

		// Loop over all the stereotypes in the list to see if the stereotype
		// 'logical' exists
		for (int i = 1; i <= stList.getCount(); i++) {
			// 1-based collection. The loop stops at the first match with logSt.
			IRPStereotype st = (IRPStereotype) stList.getItem(i);
			if (st.equals(logSt)) {
				hasLogStFlag = true;
				break;
			}
		}
		// Non-logical blocks return here, before any tag or nested element is read.
		if (!hasLogStFlag) {
			return true;
		}

		// Always return TRUE if isATOMIC = false and Logical stereotype
		// Collect the tagged values of the element
		IRPCollection tagLst = itm.getAllTags();

		// Loop over each tag in the collection
		for (int j = 1; j <= tagLst.getCount(); j++) {
			IRPTag elmt = (IRPTag) tagLst.getItem(j);
			if (!elmt.getName().equalsIgnoreCase("isAtomic")) {
				continue;
			}
			// Only the isAtomic tag is examined. If its value is exactly "False" or
			// "false" the block passes. Other spellings such as "FALSE" do not match.
			if (elmt.getValue().contentEquals("False")) {
				return true;
			} else if (elmt.getValue().contentEquals("false")) {
				return true;
			}
		}

		// Now verify that nested blocks cannot exist for ATOMIC logical
		// blocks
		// Pull list of nested elements with myClass as parent
		IRPCollection ptList = itm.getNestedElementsByMetaClass("Object", 0);

		// Select every nested block within the class selected
		for (int m = 1; m <= ptList.getCount(); m++) {
			// Reached when no isAtomic tag is false-like. Only nested elements
			// whose metaclass is "Object" are counted as parts.
			IRPModelElement pt = (IRPModelElement) ptList.getItem(m);
			if (pt.getMetaClass().contentEquals("Object")) {
				partList.add(pt.getName());
			}
		}

		// One owned part is enough to fail.
		if (partList.size() > 0) {
			App.writeToOutputWindow("Log", "\n\n***Performed LOGTERMPARTS Check on Block:" + itm.getName()
							+ " -Owner "+ itm.getOwner().getName() + "***\n");
			App.writeToOutputWindow("Log", "\tBlock = " + itm.getName() + "\n");
			App.writeToOutputWindow("Log", "\tERROR: block " + itm.getName()
					+ " has <<logical>> and isAtomic=true, but still owns parts!\n");
			return false;
		}
		// Reached when no Object parts were found.
		return true;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Structural Integrity";
	}

	public String getMetaclasses() {
		return "Block, Subsystem, System";
	}

	public String getName() {
		return "LOGTERMPARTS: Logical blocks with ATOMIC = TRUE may not own parts.";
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
