package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Rule: every message between two different lifelines in a sequence diagram must share its name
 * with an item conveyed by some flow in the project.
 */
public class MESSAGEFLOWNEEDED extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public MESSAGEFLOWNEEDED(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	// FailedElements collection holds all items that failed the check
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// The implementaion of the external check should be added in this
		// function
		// This function is called for each potential element reported to the
		// check manager
		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Flows are gathered from the whole project, not just from the diagram's owner.
		IRPProject Prj = App.activeProject();

		// Declare all variables used in the rest of the check
		IRPSequenceDiagram sd = (IRPSequenceDiagram) ElementToCheck;
		boolean allMessagesPass = true;

		// Collect all messages to be pair wise analyzed
		IRPCollection msgs = sd.getNestedElementsByMetaClass("Message", 1);
		// Collect all flows to be pair wise compared
		IRPCollection flows = Prj.getNestedElementsByMetaClass("Flow", 1);

		// pair wise compare every message in the SD to every flow in the
		// project
		for (int i = 1; i <= msgs.getCount(); i++) {
			// Collect the name of the messages source and target into variables
			IRPMessage myMsg = (IRPMessage) msgs.getItem(i);
			// Source and target are compared by name. Two distinct lifelines with the same name
			// are treated as a self message and skipped.
			String msgSource = myMsg.getSource().getName();
			String msgTarget = myMsg.getTarget().getName();

			// If the source and the target are the same, allow to continue
			// loop
			if (msgSource.contentEquals(msgTarget)) {
				// A message to its own lifeline needs no flow.
				continue;
			}

			boolean flowFound = false;
			// The cost is messages × flows × conveyed items per diagram. The project-wide flow
			// list is rebuilt on every call.
			for (int j = 1; j <= flows.getCount(); j++) {
				IRPFlow myFlow = (IRPFlow) flows.getItem(j);
				// Collect the set of all conveyed elements
				IRPCollection cons = myFlow.getConveyed();
				// Set a flag in case the proper conveyed item is found
				for (int k = 1; k <= cons.getCount(); k++) {
					IRPModelElement myCon = (IRPModelElement) cons.getItem(k);
					// The match is by name only. Any conveyed element named like the message
					// satisfies it, whatever its kind or the flow's ends.
					if (myCon.getName().contentEquals(myMsg.getName())) {
						flowFound = true;
						break;
					}
				}
				// If the current message has been found in one of the flows 
				// convyed elements, then break for loop directly
				if (flowFound) {
					break;
				}
			}
			
			// If there is no matching flow convyed element in the entire
			// project, then mark the diagram as failed for this message
			if (!flowFound) {
				// Checking does not stop at the first miss. Every unmatched message is logged and
				// added to FailedElements so each can be reported.
				App.writeToOutputWindow("Log", "\n\n***Performed MESSAGEFLOWNEEDED Check on Sequence Diagram: "
								+ sd.getName() + " -Owned by: "
								+ sd.getOwner().getName() + "***\n");
				App.writeToOutputWindow("Log", "\tMessage name = "
						+ myMsg.getName() + "\n");
				App.writeToOutputWindow("Log", "\tMessage source = "
						+ msgSource + "\n");
				App.writeToOutputWindow("Log", "\tMessage Target = "
						+ msgTarget + "\n");
				App.writeToOutputWindow(
						"Log",
						"\tERROR: Message "
								+ myMsg.getName()
								+ " in Sequence Diagram "
								+ sd.getName()
								+ " does not have a matching flow anywhere in the model!\n");
				FailedElements.addItem(myMsg);
				allMessagesPass = false;
			}
		}
		
		// If there is at least one message without a matching flow in the
		// project then the diagram must be marked as failing the check
		if (!allMessagesPass) {
			// One unmatched message is enough to fail the whole diagram.
			return false;
		}
		
		// Indicate in the return value that the diagram passes the check
		return true;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Sequence Diagram Integrity";
	}

	public String getMetaclasses() {
		return "SequenceDiagram";
	}

	public String getName() {
		return "MESSAGEFLOWNEEDED: All interactions realized between lifelines in an SD must also be realized by a flow";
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
