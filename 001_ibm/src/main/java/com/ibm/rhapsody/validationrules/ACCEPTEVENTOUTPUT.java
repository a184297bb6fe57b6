package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * Each accept event action must have at least one output pin
*********************************************************************
 * @checkId= ACCEPTEVENTOUTPUT
 * @checkDescription= Each Accept Event Action must have at least one output pin.
 * @checkLongDescription=Each Accept Event Action must have 
 * at least one output pin.
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= AcceptEventAction
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACCEPTEVENTOUTPUT extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit disconnects it.
	 */
	public ACCEPTEVENTOUTPUT(IRPExternalCheckRegistry chkReg) {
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
		return "AcceptEventAction";
	}

	@Override
	public String getName( ) {
		return "ACCEPTEVENTOUTPUT: The event triggering an accept event action must match the event typing its output pin (same signal or one of its specific classifiers).";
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
	 * Passes only when there is at least one child and every child is a Pin. Only the metaclass is
	 * tested, so pin direction is not checked.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPCollection elList;
		IRPModelElement itm = ElementToCheck;
		IRPModelElement elmt;
	    // Children are read as sub-vertices of the element seen as a state.
	    elList = ((IRPState)itm).getSubStateVertices();
	    //Verify there is at least 1 pin
	    if (elList.getCount()==0){
	      //fail, we need at least one pin
	      app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTOUTPUT Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	      app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
	      app.writeToOutputWindow("Log", "\tERROR: The Accept Event Action " + itm.getName() + " does not have any pins!\n");
	      // An empty child list fails, with a log entry naming the action and its owner.
	      return false;
	    }
	    //For each element inside the accept event action...
	    for (int i= 1; i <= elList.getCount(); i++){
	      elmt = (IRPModelElement) elList.getItem(i);
	      //Its a pin? continue, otherwise fail
	      if (!elmt.getMetaClass().contentEquals("Pin")){
	        //fail, element is not a pin
	        app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTOUTPUT Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	        app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
	        app.writeToOutputWindow("Log", "\tERROR: The element " + elmt.getName() + " (Metaclass: " + elmt.getMetaClass() + " is not a pin!\n");
	        // The first child that is not a pin fails the check. Children after it are not
	        // examined.
	        return false;
	      }
	    }
	    //Checks complete, return true
	    return true;
	}

}
