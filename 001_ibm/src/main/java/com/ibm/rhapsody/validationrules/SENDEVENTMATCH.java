package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPSendAction;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails a send event action when any of its pins is typed by something other than the event it
 * sends or one of that event's specializations.
 */
public class SENDEVENTMATCH extends RPExternalCheck {

	public SENDEVENTMATCH(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {

      IRPApplication app;
	  IRPModelElement itm = ElementToCheck;
	  IRPSendAction snd;
	  IRPEvent evtSA;


	  app = RhapsodyAppServer.getActiveRhapsodyApplication();

	  //Are we operating on a Send Event Action?
	  try {
		  snd = ((IRPState)itm).getSendAction();
	  }  catch (Exception e) {
		  // Any exception from the cast or getSendAction means this is not a send event action; it
		  // passes.
		  return true;
	  }

	  // Get the event type.
	  snd = ((IRPState)itm).getSendAction();
	  evtSA = snd.getEvent();

	  //Now check that event against the type defined on every pin
	  IRPCollection elList = ((IRPState)itm).getSubStateVertices();
	  // With no pins there is nothing to compare, so the action passes here; SENDEVENTINPUT
	  // reports missing pins.
	  if (elList.getCount() == 0) return true;

	  IRPModelElement elmt;
	  IRPPin pin;
	  IRPClassifier pinEvent;

	  // Every sub-state vertex is treated as a pin.
	  for (int i = 1; i <= elList.getCount(); i++) {
		  elmt = (IRPModelElement)elList.getItem(i);
		  pin = (IRPPin)(Object)elmt;
		  pinEvent = (IRPClassifier)pin.getPinType();
		  // The first mismatching pin fails the check; later pins are not examined.
		  if (pinEvent != null && !ACCEPTEVENTMATCH.isSameOrSpecific(pinEvent, evtSA)) {
			  app.writeToOutputWindow("Log","ERROR: Pin types do not match!\n");
			  return false;
		  }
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
		return "State";
	}

	public String getName() {
		return "SENDEVENTMATCH: The event sent by a send event action must match the signal typing its input pin (same event or one of its specific classifiers).";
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
