package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Events fail this check if their name is empty or is a default "event_" name.
 */
public class SIGNALNAME extends
        RPExternalCheck {
    public SIGNALNAME(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        // Element Type = Event   Severity = Error   Stereotype = N/A
    	IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // The cast relies on getMetaclasses returning "Event".
        IRPEvent ev = (IRPEvent) ElementToCheck;

        //Checks to make sure event is named
        if (ev.getName().isEmpty()){
        	app.writeToOutputWindow("Log","\n\n***Performed SIGNALNAME Check on Event:" + ev.getName()+ " -Owner "+ ev.getOwner().getName()+"***\n");
        	app.writeToOutputWindow("Log","\tEvent Name = "+ev.getName()+"\n");
        	app.writeToOutputWindow("Log","\tERROR: Event '"+ev.getName()+"' is empty!\n");
        	return false;
        }

        //Checks to make sure the event name isn't a default name
        if (ev.getName().startsWith("event_")) {
        	// Index 6 is the first character after the six-character prefix. "event_" (length 6)
        	// and "event_3x" fail, while "event_Start" passes.
        	char [] c = ev.getName().toCharArray();
        	//A default name is "event_" alone or followed by a digit
        	if (c.length > 6 && !(Character.isDigit(c[6]))) {
        		return true;
        	}
        	app.writeToOutputWindow("Log","\n\n***Performed SIGNALNAME Check on Event:" + ev.getName()+ " -Owner "+ ev.getOwner().getName()+"***\n");
	    	app.writeToOutputWindow("Log","\tEvent Name = "+ev.getName()+"\n");
	    	app.writeToOutputWindow("Log","\tERROR: Event '"+ev.getName()+"' is a default name!\n");
        	return false;
        }

        // startsWith is case-sensitive, so a name such as "Event_0" is not treated as a default
        // name.
        return true;
    }

    /**
    * Disconnects this check from the check registry.
    */
    public void doExit() {
        disconnect();
    }

    /**
    * @return this external check name
    */
    public String getName() {
        return "SIGNALNAME: All Events must be named and not have a default name";
    }

    /**
	*  @return metaclasses for which this external check is executed
	*/
    public String getMetaclasses() {
        return "Event";
    }

    /**
     * @return true  if call from consistency graph is enabled by default
     *         false if call from consistency graph is disabled by default
     */
    public boolean getShouldCallFromCG() {
        return false;
    }

    /**
    * @return this check's domain name
    */
    public String getDomain() {
        return "DE - Completeness";
    }

    /**
    * @return this check's severity (e.g. "Info/Warning/Error")
    */
    public String getSeverity() {
        return "Error";
    }

    /**
    * @return this check's completeness setting
    */
    public boolean getCompleteness() {
        return true;
    }

}
