package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConnector;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGuard;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * All control and object flows exiting a decision node must have guards defined.
*********************************************************************
 * @checkId= ACTIVITYEDGEGUARD
 * @checkDescription= All control and object flows exiting a decision node must have guards defined.
 * @checkLongDescription=All control and object flows exiting a decision node must have guards defined.
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= DecisionNode
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACTIVITYEDGEGUARD extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit disconnects it.
	 */
	public ACTIVITYEDGEGUARD(IRPExternalCheckRegistry chkReg) {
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
		return "DecisionNode";
	}

	@Override
	public String getName( ) {
		return "ACTIVITYEDGEGUARD: All control and object flows exiting a decision node must have guards defined.";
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
	 * Every outgoing flow of the decision node needs a non-empty guard body, and the first empty
	 * one fails. A node with no outgoing flows passes.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	    IRPCollection nodeExitList;
	    IRPModelElement itm = ElementToCheck;
	    IRPModelElement flowEl;
	    IRPGuard guardChk;
	    String guardStr;
	    
	    //Get the list of exit flows
	    nodeExitList = ((IRPConnector) itm).getOutTransitions();
	    // Rhapsody collections are 1-based, so indices run from 1 to getCount() inclusive.
	    for (int i=1; i <= nodeExitList.getCount(); i++) {
	      flowEl = (IRPModelElement) nodeExitList.getItem(i);
	      //Get guard
	      guardChk = ((IRPTransition)flowEl).getItsGuard();
	      // The guard body is read for every flow. Only its text is judged, not what it means.
	      guardStr = guardChk == null ? "" : guardChk.getBody();
	      //Compare...
	      if ("".equals(guardStr)){
	        //Fail..this exit has no guard
	        app.writeToOutputWindow("Log", "\n\n***Performed ACTIVITYEDGEGUARD Check on Decision Node:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	        app.writeToOutputWindow("Log", "\tDecision Node = " + itm.getName() + "\n");
	        app.writeToOutputWindow("Log", "\tOutput Flow = " + flowEl.getName() + "\n");
	        app.writeToOutputWindow("Log", "\tERROR: The output " + flowEl.getName() + " from Decision Node " + itm.getName() + " does not have a guard defined!\n");
	        return false;
	      }
	    }
	    //all guards defined, return true
	    return true;
	}

}
