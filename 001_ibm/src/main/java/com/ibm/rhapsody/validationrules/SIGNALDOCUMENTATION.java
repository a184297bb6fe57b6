/*
 * Fails an event whose description is empty and writes a header, the event name and the error to
 * the Log tab of the output window. Events with any description pass without logging.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SIGNALDOCUMENTATION extends RPExternalCheck {

	public SIGNALDOCUMENTATION(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
           IRPApplication app;
	   app = RhapsodyAppServer.getActiveRhapsodyApplication();

           // The cast assumes the element is an event, which matches the Event metaclass reported
           // by getMetaclasses.
           IRPEvent ev = (IRPEvent)ElementToCheck;

            // isEmpty tests only for zero length, so a description made of just spaces or newlines
            // still passes.
            if (ev.getDescription().isEmpty()) {
					
          			app.writeToOutputWindow("Log", "\n\n***Performed SIGNALDOCUMENTATION Check on Event:" + ev.getName() + " -Owner " + ev.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log", "\tEvent = " + ev.getName() + "\n");
					app.writeToOutputWindow("Log", "\tEvent Description = empty\n");


					app.writeToOutputWindow("Log", "\tERROR: Event '" + ev.getName() + "' has an empty description!\n");
					return false;

        	}             
          
           

		  return true;
    }



	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	public String getMetaclasses() {
		return "Event";
	}

	public String getName() {
		return "SIGNALDOCUMENTATION: All Events must have a description";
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
