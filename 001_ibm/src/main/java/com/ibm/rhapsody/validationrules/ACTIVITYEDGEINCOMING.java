package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * Control nodes must have at least one incoming control or object flow
*********************************************************************
 * @checkId= ACTIVITYEDGEINCOMING
 * @checkDescription= Control nodes must have at least one incoming control or object flow
 * @checkLongDescription=Control nodes must have at least one incoming control or object 
 * flow.
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= JoinConnector, MergeNode, Fork, DecisionNode
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACTIVITYEDGEINCOMING extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit disconnects it.
	 */
	public ACTIVITYEDGEINCOMING(IRPExternalCheckRegistry chkReg) {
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
		return "JoinConnector, MergeNode, Fork, DecisionNode";
	}

	@Override
	public String getName( ) {
		return "ACTIVITYEDGEINCOMING: Control nodes must have at least one incoming control or object flow.";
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
	 * One rule covers joins, merges, forks and decision nodes: each needs at least one incoming
	 * flow. Outgoing flows are not looked at.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
	    IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	    IRPCollection elList;
	    IRPModelElement itm = ElementToCheck;

	    //Single criterion - must have 1 or more input flows.
	    elList = ((IRPStateVertex)itm).getInTransitions();
	    
	    //Just 1 element required, error if empty
		if (elList.getCount() < 1) {
		     app.writeToOutputWindow("Log", "\n\n***Performed ACTIVITYEDGEINCOMING Check on Node:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		     app.writeToOutputWindow("Log", "\tNode = " + itm.getName() + "\n");
		     app.writeToOutputWindow("Log", "\tERROR: The Node " + itm.getName() + " must have 1 or more input flows!\n");
		     return false;
		}
		return true;
	}
}
