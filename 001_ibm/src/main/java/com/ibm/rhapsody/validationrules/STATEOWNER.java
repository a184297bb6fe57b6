/*
 * Validation check that a statechart's owner has the metaclass Class, UseCase or State. check
 * reads the owner's metaclass once. For any other owner it writes the statechart name, the owner
 * metaclass and an error to the "Log" output window, then returns false. The constructor connects
 * to the check registry and doExit disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATEOWNER extends RPExternalCheck {

	public STATEOWNER(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPStatechart stm = (IRPStatechart)(ElementToCheck);
		// Only the metaclass string is compared, so an owner of metaclass "Package", for example,
		// fails while a Class owner passes.
		String owner = stm.getOwner().getMetaClass();
		boolean addFailed = Boolean.TRUE;
		if(!(owner.contentEquals("Class") || owner.contentEquals("UseCase") || owner.contentEquals("State")))
		{
			app.writeToOutputWindow("Log", "\n***Performed STATEOWNER Check on state machine: "+stm.getName()+" -Owned by "+stm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tState Machine = "+stm.getName()+"\n");
			app.writeToOutputWindow("Log","\tState Machine owned by a: "+owner+"\n");
			app.writeToOutputWindow("Log","\tERROR: State Machine "+stm.getName()+" must be owned by either a Block or a Use Case or another State!\n\n");
            addFailed = false;
		}
		return addFailed;
	}

	/**
	 * Marks this rule as not a completeness check, unlike the name and description checks, which
	 * return true.
	 */
	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - State Machine Integrity";
	}

	public String getMetaclasses() {
		return "Statechart";
	}

	public String getName() {
		return "STATEOWNER: All State Machines must be owned by Blocks or Use Cases";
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
