/*
 * Checks that each flow final node has exactly one incoming transition. Any state whose type is
 * not "FlowFinal" passes without further checks.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FLOWFINALINCOMING extends RPExternalCheck
{

	public FLOWFINALINCOMING(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPState	st = (IRPState) ElementToCheck;
		IRPCollection elList;

		// The state type string must equal "FlowFinal" exactly; other kinds of state end the check
		// here with a pass.
		if (st.getStateType().equals("FlowFinal")!=true)
		{
			return true;
		}

		// The state is cast to IRPStateVertex to read its incoming transitions.
		elList = ((IRPStateVertex) st).getInTransitions();

		// Example: zero incoming transitions, or two, gives a count other than 1, so an error is
		// logged and the check fails; exactly one passes.
		if(elList.getCount()!=1)
		{
			app.writeToOutputWindow("Log", "ERROR: " + st.getName() + " does not have one and only 1 input!\n");
			return false;
		}

		return true;

	}

	public boolean getCompleteness()
	{
		return false;
	}

	public String getDomain()
	{
		return "DE - Activity Diagram Integrity";
	} 

	public String getMetaclasses()
	{
		return "State";
	}

	public String getName()
	{
		return "FLOWFINALINCOMING: All flow final nodes must have one incoming flow.";
	}
	 
	public String getSeverity()
	{
		return "Error";
	}

	public boolean getShouldCallFromCG(){return false;}
	
	public void doExit()
	{
		disconnect();
	}

}//END OF CLASS
