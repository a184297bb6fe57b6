/*
 * Validation check that rejects statecharts whose name is empty or still in the "statechart_" plus
 * digit default form. check passes flowcharts outright and reads the name once. For each failing
 * case it writes a three-line error to the "Log" output window and returns false. The constructor
 * connects to the check registry and doExit disconnects.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATEMACHINENAME extends RPExternalCheck {

	public STATEMACHINENAME(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPModelElement itm = (IRPModelElement)(ElementToCheck);
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		String sName = "";
        boolean isBad = true;
        char [] cName;
		
        // Flowcharts can reach this check, and they pass without their name being read.
        if(itm instanceof IRPFlowchart){
        	isBad = true;
        }
        else{
	        sName = itm.getName();

	        // An empty name fails here. There is no early return, but an empty name cannot start
	        // with the prefix tested below, so it is logged only once.
	        if (sName.isEmpty()) {
	        	app.writeToOutputWindow("Log", "\n\n***Performed STATEMACHINENAME Check on Statemachine:"+(itm.getName())+" -Owner "+itm.getOwner().getName()+"***\n");
	        	app.writeToOutputWindow("Log", "\tStatemachine = "+(itm.getName())+"\n");
	        	app.writeToOutputWindow("Log", "\tERROR: Statemachine '"+(itm.getName())+"' name is empty!\n");
	        	isBad = false;
	        }
            // "statechart_" is 11 characters, so index 11 is the first character after it. A name
            // of exactly "statechart_" fails on length, "statechart_2" fails on the digit and
            // "statechart_Motor" passes. The length test runs first, so cName[11] is never read
            // out of range.
            if (sName.startsWith("statechart_")) {
            	cName = sName.toCharArray();
            	if(cName.length <= 11) {
            		app.writeToOutputWindow("Log", "\n\n***Performed STATEMACHINENAME Check on Statemachine:"+(itm.getName())+" -Owner "+itm.getOwner().getName()+"***\n");
                    app.writeToOutputWindow("Log", "\tStatemachine = "+(itm.getName())+"\n");
                    app.writeToOutputWindow("Log", "\tERROR: Statemachine '"+(itm.getName())+"' has a default name!\n");
                    isBad = false;	
            	}
            	else if(Character.isDigit(cName[11])){
            		app.writeToOutputWindow("Log", "\n\n***Performed STATEMACHINENAME Check on Statemachine:"+(itm.getName())+" -Owner "+itm.getOwner().getName()+"***\n");
                    app.writeToOutputWindow("Log", "\tStatemachine = "+(itm.getName())+"\n");
                    app.writeToOutputWindow("Log", "\tERROR: Statemachine '"+(itm.getName())+"' has a default name!\n");
                    isBad = false;	
            	}
            	
            }
        }
		return isBad;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	public String getMetaclasses() {
		return "Statechart";
	}

	public String getName() {
		return "STATEMACHINENAME: All State Machines must be named and cannot use the default name.";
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
