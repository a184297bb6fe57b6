/*
 * Requires accept event actions and send actions to have an event assigned, and fails and logs the
 * element when the event is missing. Accept event actions are tested first by metaclass name. Any
 * element not failed there, including an accept event action that has its event, goes on to the
 * send action test, where a state with no send action passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPAcceptEventAction;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSendAction;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SIGNALEVENTSIGNAL extends RPExternalCheck {

	public SIGNALEVENTSIGNAL(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {

	  IRPApplication app;

	  IRPModelElement itm = ElementToCheck;
	  IRPSendAction snd;
	  IRPEvent evtSA;


	  app = RhapsodyAppServer.getActiveRhapsodyApplication();

		//If we're working on an accept event action
		if (itm.getMetaClass().contentEquals("AcceptEventAction")) {
			//Does it have an event?
			if (((IRPAcceptEventAction)itm).getEvent() == null) {

				 app.writeToOutputWindow("Log", "\n\n***Performed SIGNALEVENTSIGNAL Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
                 app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");



				 app.writeToOutputWindow("Log", "\tERROR: There is no Event assigned to the Accept Event Action.\n\n");

				 return false;
			}
		}

	  //Are we operating on a Send Event Action?
	  try {
		  snd = ((IRPState)itm).getSendAction();
	  }  catch (Exception e) {
		  // If the cast to IRPState or getSendAction throws, the element is outside this check and
		  // passes.
		  return true;
	  }

	  // Otherwise, get the event type.
	  snd = ((IRPState)itm).getSendAction();

	  // A state whose getSendAction returns null has no send action to check and passes.
	  if (snd == null) {
		  return true;
	  }

	  evtSA = snd.getEvent();

	  //Make sure the Send Event Action is assigned an event
	  if (evtSA == null) {
		  app.writeToOutputWindow("Log", "\n\n***Performed SIGNALEVENTSIGNAL Check on Send Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		  app.writeToOutputWindow("Log", "\tSend Event Action = " + itm.getName() + "\n");
		  app.writeToOutputWindow("Log", "\tERROR: There is no Event assigned to the Send Event Action.\n\n");
		  return false;
	  }

	  return true;

   }

	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - Activity Diagram Integrity";
	}

	public String getMetaclasses() {
		return "AcceptEventAction, State";
	}

	public String getName() {
		return "SIGNALEVENTSIGNAL: Signal Events must have an event defined.";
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
