/*
 * Validation check that flags a state whose description is empty. The constructor registers the
 * check with the registry through connect, and doExit disconnects it. In between, check inspects
 * one IRPState and writes an error block to the "Log" output window when it fails. The getters
 * supply the rule's name, domain, severity and the "State" metaclass it applies to.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATEDOCUMENTATION extends RPExternalCheck {

	public STATEDOCUMENTATION(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		// The cast assumes only states are passed in, which matches the "State" metaclass returned
		// by getMetaclasses.
		IRPState st = (IRPState)(ElementToCheck);
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		String sDesc;
		String sType;
		
		boolean addFailed = true;
		
		sType = st.getStateType();
		// Event states pass without their description being read. Any other state fails only when
		// its description is empty and it is neither the ROOT state nor an Action or
		// LocalTermination state. So a plain state "Idle" with no text returns false, while ROOT
		// with no text returns true.
		if(sType.contentEquals("EventState")){
			addFailed = true;
		}
		else{
			sDesc = st.getDescription();
			if(sDesc.isEmpty() && !st.getName().contentEquals("ROOT") && !sType.contentEquals("Action") && !sType.contentEquals("LocalTermination")){
				app.writeToOutputWindow("Log", "\n\n***Performed STATEDOCUMENTATION Check on State:"+st.getName()+ " owned by "+st.getOwner().getName()+" ***\n");
      			app.writeToOutputWindow("Log", "\tState Name = "+st.getName()+"\n");
				app.writeToOutputWindow("Log", "\tState Description = empty\n");
				app.writeToOutputWindow("Log","\tERROR: State '"+st.getName()+"' has an empty description! The description can't be empty\n");
				addFailed = false;
			}
		}
		
		return addFailed;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	public String getMetaclasses() {
		return "State";
	}

	public String getName() {
		return "STATEDOCUMENTATION: All States must have a description";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit() {
		disconnect();
	}
}
