package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCallOperation;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*			program:       OPUSAGE
 * 			@param:        ElementToCheck -> Operation
 * 			@rule:         All operations must be used.
*/

public class OPUSAGE extends RPExternalCheck {

	public OPUSAGE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}//end constructor

	/**
	 * The check passes on the first reference found. Activity diagrams are scanned before sequence
	 * diagrams, and only an operation with no reference in either reaches the failure log.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject prj = app.activeProject();
		IRPOperation op = (IRPOperation)ElementToCheck;
		String opName = op.getName();


		// The 1 asks for a recursive search of the whole active project. Cost grows with the
		// number of diagrams and actions.
		IRPCollection acts = prj.getNestedElementsByMetaClass("ActivityDiagram", 1 );
			for(int i=1;i<=acts.getCount();i++){
				IRPFlowchart myACT = (IRPFlowchart)acts.getItem( i );
				IRPCollection actions = myACT.getNestedElementsByMetaClass("State", 1 );
				IRPState myAction;
				IRPCallOperation callOp;

					for(int j=1; j<= actions.getCount(); j++){
						myAction = (IRPState)actions.getItem( j );

						// Call-operation actions are matched by the called operation's name, so
						// same-named operations in other classes also count.
						if(myAction.getStateType().contentEquals("CallOperation")){
							callOp = (IRPCallOperation)myAction;

							 if(callOp.getOperation() != null && opName.contentEquals(callOp.getOperation().getName())){
								 return true;
							 }//end if operation names match
						}//end if action type CallOperation

						// Action states match when the entry action text equals the name exactly,
						// with no parsing of calls or arguments.
						if(myAction.getStateType().contentEquals("Action")){
							if(opName.contentEquals(myAction.getEntryAction())){
								return true;
							}//end if action name matches
						}//end if action type Action
					}//end for j
			}//end for i

		IRPCollection sds = prj.getNestedElementsByMetaClass("SequenceDiagram", 1);
			for(int i=1;i<=sds.getCount();i++){
				IRPSequenceDiagram mySD = (IRPSequenceDiagram)sds.getItem(i);
				IRPCollection msgs= mySD.getNestedElementsByMetaClass("Message", 1);
				IRPMessage myMsg;

					for(int j=1; j<= msgs.getCount(); j++){
						myMsg = (IRPMessage)msgs.getItem(j);

						// Only OPERATION messages are compared, so an event message with the same
						// name does not count as use.
						if(myMsg.getMessageType().contentEquals("OPERATION")){
							 if(opName.contentEquals(myMsg.getName())){
								 return true;
							 }//end if opName == msgName
						}//end if msg type is "operation"
					}//end for j
			}//end for i

		app.writeToOutputWindow("Log", "\n\n***Performed OPUSAGE Check on Operation:"+op.getName()+" -Owner "+op.getOwner().getName()+"***\n" );
		app.writeToOutputWindow("Log","\tOperation = "+ op.getName()+ "\n");
		app.writeToOutputWindow("Log","\tOperation Owner = "+op.getOwner().getName() + "\n");
		app.writeToOutputWindow("Log", "\tINFO: " + op.getName() + " is not used in any Activity or Sequence Diagrams!\n");

		// false reports the operation as unused. getSeverity makes this an Info finding.
		return false;
	}//end check


	// this method returns a String which denotes the name of the metaclass to which the Rule is applied.
	public String getMetaclasses() {
		return "operation";
	}

	// this method returns short description of this check.
	public String getName() {
		return "OPUSAGE: This operation is not used (called on an Activity or Sequence diagram) in the model";
	}

	// this method returns a domain string showing the problem domain for which the external check is intended.
	public String getDomain() {
		return "DE - Completeness";
	}

	// this method returns a boolean value.
	public boolean getCompleteness() {
		return true;
	}

	// this method returns the severity level of the external check.
	public String getSeverity() {
		return "Info";
	}

	// this method returns a boolean indicating whether the external check should be called from the external CG callbacks
	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}//end doExit
}
