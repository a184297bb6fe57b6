package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPAcceptTimeEvent;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * Accept events triggered by time events must have a duration defined
*********************************************************************
 * @checkId= ACCEPTEVENTTIMEEVENTTRIGGER
 * @checkDescription= Accept events triggered by time events must have a duration defined.
 * @checkLongDescription=Accept time events triggered by time 
 * events must have a duration defined
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= AcceptTimeEvent
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACCEPTEVENTTIMEEVENTTRIGGER extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit disconnects it.
	 */
	public ACCEPTEVENTTIMEEVENTTRIGGER(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public void doExit() {
		disconnect();
	}

	@Override
	public boolean getCompleteness( ) {
		return false;
	}

	@Override
	public String getDomain( ) {
		return "DE - Activity Diagram Integrity";
	}

	@Override
	public String getMetaclasses( ) {
		return "AcceptTimeEvent";
	}

	@Override
	public String getName( ) {
		return "ACCEPTEVENTTIMEEVENTTRIGGER: Accept events triggered by time events must have DURATION defined.";
	}

	@Override
	public String getSeverity( ) {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG( ) {
		return false;
	}

	/**
	 * Fails only when the duration text is empty. The value is never parsed, so any non-empty text
	 * passes, including whitespace.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		// The cast matches the AcceptTimeEvent metaclass registered in getMetaclasses.
		String durStr = ((IRPAcceptTimeEvent)itm).getDurationTime();
	    if (durStr.isEmpty()) {
	      //time event has no duration
	      app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTTIMEEVENTTRIGGER Check on Accept Time Event:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	      app.writeToOutputWindow("Log", "\tAccept Time Event = " + itm.getName() + "\n");
	      app.writeToOutputWindow("Log", "\tERROR: The Accept Time Event " + itm.getName() + " does not have a defined duration!\n");
	      return false;
	    }
		return true;
	}

}
