package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Rule for join connectors and merge nodes: each must have exactly one outgoing transition.
 */
public class MERGEJOINOUTGOING extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public MERGEJOINOUTGOING(IRPExternalCheckRegistry chkReg) {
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
		// The cast to IRPStateVertex relies on check only receiving the metaclasses listed in
		// getMetaclasses.
		IRPCollection elList = ((IRPStateVertex) itm).getOutTransitions();

		// Verify that the JOIN or MERGE node only has one outgoing transition
		if (elList.getCount() != 1) {
			// Zero and more than one outgoing transition both fail. For example, a merge with two
			// outgoing flows has a count of 2 and is logged as an error.
			App.writeToOutputWindow("Log",
					"\n\n***Performed MERGEJOINOUTGOING Check on Node:"
							+ itm.getName() + " -Owner "
							+ itm.getOwner().getName() + "***\n");
			App.writeToOutputWindow("Log", "\tNode = " + itm.getName() + "\n");
			App.writeToOutputWindow(
					"Log",
					"\tERROR: The Node "
							+ itm.getName()
							+ " must have exactly one outgoing object or control flow!\n");
			// FailedElements is left empty here, so only the false return marks the node.
			return false;
		}
		return true;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Activity Diagram Integrity";
	}

	public String getMetaclasses() {
		return "JoinConnector, MergeNode";
	}

	public String getName() {
		return "MERGEJOINOUTGOING: Merge and join nodes must have exactly one outgoing flow, object or control.";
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
