package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails a transition with no trigger, unless it is a default transition or its source is a
 * junction, condition or enter/exit point.
 */
public class TRIGGERLEVEL extends RPExternalCheck {

	public TRIGGERLEVEL(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPApplication app;
		IRPTransition tns;
		
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
		tns = (IRPTransition)ElementToCheck;

		// Default transitions are exempted before the source is read.
		if(tns.isDefaultTransition()==1) {
			return true;
		}
		
		//If transition comes from a junction (connector) pseudo state - return success
		if(tns.getItsSource().getMetaClass().contentEquals("JunctionConnector")){	
			return true;
		}
		
		//If transition comes from a choice (condition) pseudo state - return success
		if(tns.getItsSource().getMetaClass().contentEquals("Condition")) {	
			return true;
		}
		
		//If transition comes from an entry exit point - return success
		if(tns.getItsSource().getMetaClass().contentEquals("EnterExit")) {
			return true;
		}
		
		//If the transition has a trigger then success
		if(tns.getItsTrigger()==null) {			
		
			//If we made it this far then the transition does not have a trigger - return fail
			app.writeToOutputWindow("Log", "\n\n***Performed TRIGGERLEVEL Check on state transition: " + tns.getName() + " -Owned by " + tns.getOwner().getName() + "***\n");	
			app.writeToOutputWindow("Log", "\tTransition Source State - " + tns.getItsSource().getName() + "\n");
			app.writeToOutputWindow("Log", "\tTransition Target State - " + tns.getItsTarget().getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: State Machine Transition -" + tns.getName() + "- has no trigger\n");
			return false;
		} else
			return true;
	}

	@Override
	public boolean getCompleteness() {
		return false;
	}

	@Override
	public String getDomain() {
		return "DE - State Machine Integrity";
	}

	@Override
	public String getMetaclasses() {
		return "Transition";
	}

	@Override
	public String getName() {
		return "TRIGGERLEVEL: All state machine transitions must have triggers (except pseudostates)";
	}

	@Override
	public String getSeverity() {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG() {
		return false;
	}

	@Override
	public void doExit() {
		disconnect();
	}

}
