package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCallOperation;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*			program:       OPERATIONSTATE
 * 			@param:        ElementToCheck -> Operation
 * 			@rule:         Operations owned by blocks must be called from an Activity or Sequence Diagram. Operations owned by externals are exempt.
*/

public class OPERATIONSTATE extends RPExternalCheck {

	public OPERATIONSTATE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}//end constructor

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// The Block and external stereotypes are taken from this toolkit profile. A like-named
		// stereotype from another profile will not match them.
		IRPProfile SEkit = (IRPProfile) (app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile" , "Profile"));
		IRPStereotype blkSt = (IRPStereotype) (SEkit.findNestedElementRecursive("Block" , "Stereotype"));
		IRPStereotype extSt = (IRPStereotype) (SEkit.findNestedElementRecursive("external" , "Stereotype"));

		IRPModelElement onr = (IRPModelElement)itm.getOwner();
		IRPCollection stList = onr.getStereotypes();
		IRPStereotype st;
		boolean hasBlkStFlag = false;


		// Iterate through Owner's stereotypes looking for external or block.  Exit if external.
		for(int i=1; i <= stList.getCount(); i++ ){
			st = (IRPStereotype)stList.getItem(i);

			if(st.equals(extSt)){
				return true;
			}

			if(st.equals(blkSt)){
				hasBlkStFlag = true;
			}

		}//end for

		// Owners that have neither stereotype are outside this rule and pass.
		if (!hasBlkStFlag){
			return true;
		}



		// Walk the operation's Statecharts; they are no longer checked since operation calls within operations are allowed.
			IRPCollection scList = itm.getNestedElementsByMetaClass("Statechart", 0);
			IRPStatechart sCht = null;
			for(int i=1;i<=scList.getCount();i++){
				 sCht = (IRPStatechart)scList.getItem(i);
				 if(sCht instanceof  IRPFlowchart){
					 continue;
				 }
			}

		//Search all ActivityDiagrams for the operations
			IRPProject prj = app.activeProject();
			// The search below matches on this name only, so any same-named operation referenced
			// anywhere also satisfies the check.
			IRPOperation op = (IRPOperation)ElementToCheck;
			String opName = op.getName();

			// The 1 asks for a recursive search, so activity diagrams nested at any depth in the
			// project are scanned.
			IRPCollection acts = prj.getNestedElementsByMetaClass("ActivityDiagram", 1 );
				for(int i=1;i<=acts.getCount();i++){
					IRPFlowchart myACT = (IRPFlowchart)acts.getItem( i );
					IRPCollection actions = myACT.getNestedElementsByMetaClass("State", 1 );
					IRPState myAction;
					IRPCallOperation callOp;

						for(int j=1; j<= actions.getCount(); j++){
							myAction = (IRPState)actions.getItem( j );

							// Call-operation actions match through the operation they reference,
							// compared by name rather than by element.
							if(myAction.getStateType().contentEquals("CallOperation")){
								callOp = (IRPCallOperation)myAction;

								 if(callOp.getOperation() != null && opName.contentEquals(callOp.getOperation().getName())){
									 return true;
								 }//end if operation names match
							}//end if action type CallOperation

							// A plain action matches only when its entry action text equals the
							// operation name exactly. "start" matches operation start, but
							// "start();" does not.
							if(myAction.getStateType().contentEquals("Action")){
								if(opName.contentEquals(myAction.getEntryAction())){
									return true;
								}//end if action name matches
							}//end if action type Action
						}//end for j
				}//end for i

			//Search all SequenceDiagrams for the operation name
				IRPCollection sds = prj.getNestedElementsByMetaClass("SequenceDiagram", 1);
					for(int i=1;i<=sds.getCount();i++){
						IRPSequenceDiagram mySD = (IRPSequenceDiagram)sds.getItem(i);
						IRPCollection msgs= mySD.getNestedElementsByMetaClass("Message", 1);
						IRPMessage myMsg;

							for(int j=1; j<= msgs.getCount(); j++){
								myMsg = (IRPMessage)msgs.getItem(j);

								// Only messages of type OPERATION count. Events and other message
								// kinds with the same name are ignored.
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

		// false marks the operation as unreferenced. With severity Info it is reported as a note
		// rather than an error.
		return false;
	}//end check


	// this method returns a String which denotes the name of the metaclass to which the Rule is applied.
	public String getMetaclasses() {
		return "operation";
	}

	// this method returns short description of this check.
	public String getName() {
		return "OPERATIONSTATE: This operation is owned by a block but not called by an activity related to a state machine.  Operations may be called directly or within methods of operations that are called.  Operations owned by externals are exempt.";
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
