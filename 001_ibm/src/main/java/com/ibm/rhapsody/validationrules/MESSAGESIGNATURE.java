package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConditionMark;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Rule: every message on a sequence diagram, other than condition marks, must have a formal
 * interface item such as an event or operation.
 */
public class MESSAGESIGNATURE extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public MESSAGESIGNATURE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// The implementaion of the external check should be added in this function
		// This function is called for each potential element reported to the check manager
		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPSequenceDiagram sd = (IRPSequenceDiagram)ElementToCheck;
		boolean isAllRealized = true;
		
		IRPCollection msgs = sd.getNestedElementsByMetaClass("Message", 1);
		for (int i = 1; i <= msgs.getCount(); i++){
			IRPMessage myMsg = (IRPMessage) msgs.getItem(i);
			// Condition marks are skipped. Any other message whose getFormalInterfaceItem() is
			// null counts as not realized.
			if (!(myMsg instanceof IRPConditionMark) && myMsg.getFormalInterfaceItem() == null){
				isAllRealized = false;
				// Every unrealized message is collected and logged, not only the first one.
				FailedElements.addItem(myMsg);
				App.writeToOutputWindow("Log", "\n\n***Performed MESSAGESIGNATURE Check on Sequence Diagram: " + sd.getName() + 
						" -Owned by: " + sd.getOwner().getName() + "***\n");
				App.writeToOutputWindow("Log", "\tMessage Name: " + myMsg.getName() + "\n");
				App.writeToOutputWindow("Log", "\tERROR: Sequence Diagram " + sd.getName() + ", message " + myMsg.getName() + " is not realized!\n");
			}

		}
		
		// The diagram passes only if no message was flagged. A diagram with no messages passes.
		if (isAllRealized){return true;}
		else{return false;}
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
		return "MESSAGESIGNATURE: All Messages on sequence diagrams must be realized by an event or an operation";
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
