package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for activity diagrams. It passes only when the diagram owns at least one final
 * node and every final node has exactly one incoming transition.
 */
public class ACTIVITYFINAL extends RPExternalCheck
{

	public ACTIVITYFINAL(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement elmt = ElementToCheck;
		boolean atLeastOneActFinal = false;
		boolean isOneInFlow = true;

		IRPCollection afs = elmt.getNestedElementsByMetaClass("State", 1);
		for (int i = 1; i <= afs.getCount(); i++)
		{
			IRPState state = (IRPState) afs.getItem(i);
			// Only states whose type is "LocalTermination" count as activity final nodes.
			if (state.getStateType().contentEquals("LocalTermination"))
			{
				atLeastOneActFinal = true;
				IRPCollection elList = ((IRPStateVertex) state)
						.getInTransitions();
				// Zero inputs and two or more inputs both fail. The loop keeps going, so every
				// offending final node is logged and added to FailedElements, not just the first.
				if(elList.getCount() != 1){
				app.writeToOutputWindow("Log", "ERROR: " + state.getName()
						+ " does not have one and only 1 input!\n");
				isOneInFlow = false;
				FailedElements.addItem(state);
				}
			}
		}

		// A diagram with no final node at all also fails, but nothing is added to FailedElements.
		if (atLeastOneActFinal && isOneInFlow)	
		{	
			return true;
		} 
		else
		{
			return false;

		}
	}

	public boolean getCompleteness()
	{
		// The following defines if this external Check should run
		// as completeness type checks.
		return false;
	}

	public String getDomain()
	{
		// The domain in which the check is registered.
		return "DE - Activity Diagram Integrity";

	}

	public String getMetaclasses()
	{
		// Comma separated list of meta-classes in which the check is
		// registered.
		return "ActivityDiagram";
	}

	public String getName()
	{
		return "ACTIVITYFINAL: All Activity Diagrams must own at least one activity final node and each final node must have one and only one incoming flow.";
	}

	public String getSeverity()
	{
		return "Error";
	}

	public boolean getShouldCallFromCG()
	{
		// If set to true, this check will be called by the CG plug-in
		// for each element that the CG will be generating code for.
		return false;
	}

	public void doExit()
	{
		// Called when the check is disconnected.
		disconnect();
	}

}
