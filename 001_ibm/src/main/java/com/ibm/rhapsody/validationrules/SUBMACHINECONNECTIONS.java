/*
 * Validation check on statecharts. Flowcharts pass at once, as do statecharts owned by an element
 * of metaclass Class. Any other statechart passes only if it holds at least one EnterExit element;
 * otherwise the error is logged and false is returned. The constructor connects to the registry
 * and doExit disconnects.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SUBMACHINECONNECTIONS extends RPExternalCheck  {

	public SUBMACHINECONNECTIONS(IRPExternalCheckRegistry chkReg) {
		this.connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Flowcharts are let through as passing without inspection.
		if(ElementToCheck instanceof IRPFlowchart )  {
			return true;
		}else{
				IRPStatechart stm = (IRPStatechart)ElementToCheck;
				// Stays true unless the EnterExit search below comes back empty, and the early
				// return there means the final return is reached only in the passing case.
				boolean isNoFailures=true;
			    if (!stm.getOwner().getMetaClass().contentEquals("Class")) { //state machines owned by a block are not checked
				// Connection points are looked up with recursion argument 0, and finding one or
				// more is enough to pass, however many transitions the statechart has.
				IRPCollection connList=stm.getNestedElementsByMetaClass("EnterExit", 0);
				if(connList.getCount()==0 ){ //there are no connection points associated with the stm
                    app.writeToOutputWindow("Log", "\n***Performed SUBMACHINECONNECTIONS Check on state machine: " + stm.getName() + " -Owned by " + stm.getOwner().getName() + "***\n");
                    app.writeToOutputWindow("Log", "\tState Machine = " + stm.getName() + "\n");
                    app.writeToOutputWindow("Log", "\tERROR: State Machine " + stm.getName() + " has substates so all transitions must enter and exit through enter/exit points!\n\n");
				    isNoFailures=false;
                    return isNoFailures;
                }
			}

		    return isNoFailures;
		}
	}


	@Override
	public String getName() {
		return "SUBMACHINECONNECTIONS: All states that are submachines must have all entry and exit points associated with connection points";
	}

	@Override
	public String getMetaclasses() {
		return "Statechart";
	}

	@Override
	public String getDomain() {
		return "DE - State Machine Integrity";
	}

	@Override
	public String getSeverity() {
		return "Error";
	}

	public  boolean getCompleteness() {
		return false;
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
        this.disconnect();
	}
}
