/*
 * Fails a state that has a send action but no sub-state vertices, treating those vertices as its
 * input pins, and logs the error to the output window.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SENDEVENTINPUT extends RPExternalCheck {

	public SENDEVENTINPUT(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {

	  IRPApplication app;

	  IRPModelElement itm = ElementToCheck;

	  app = RhapsodyAppServer.getActiveRhapsodyApplication();

		  //Are we operating on a Send Event Action?
		  try {
			  ((IRPState)itm).getSendAction();
		  }  catch (Exception e) {
			  // Any exception from the cast to IRPState or from getSendAction means the element is
			  // not handled here, so it passes rather than failing.
			  return true;
		  }

		  //Send Event Action exists
		  IRPCollection elList = ((IRPState)itm).getSubStateVertices();

		  //If there are no input pins, that is an ERROR
		  if (elList.getCount() == 0) {
			  // An empty vertex collection is the only failing case, and one or more vertices of
			  // any kind pass.
			  app.writeToOutputWindow("Log", "ERROR: No pins found on  " + itm.getName() + "\n");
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
		return "State";
	}

	public String getName() {
		return "SENDEVENTINPUT: Send Event actions must have at least one input pin.";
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
