package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for pins. Out and InOut pins always pass. Any other pin passes only with no
 * outgoing transitions and at least one incoming one.
 */
public class ACTIVITYPARAMETERFLOW extends RPExternalCheck
{

	public ACTIVITYPARAMETERFLOW(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement itm = ElementToCheck;
		// The cast relies on the check being registered only for the Pin metaclass.
		String pinDir = ((IRPPin) itm).getPinDirection();

		// Out and InOut pins pass; only the remaining pins are checked
		if (pinDir.contentEquals("Out") || pinDir.contentEquals("InOut"))
		{
			return true;
		} 
		else
		{
			IRPCollection InElList = ((IRPStateVertex) itm).getInTransitions();
			IRPCollection OutElList = ((IRPStateVertex) itm).getOutTransitions();
			// Outgoing transitions are tested before incoming ones, so a pin with both fails here.
			// Messages carry no element name, and FailedElements is left untouched.
			if(OutElList.getCount() > 0){
				{
				app.writeToOutputWindow("Log", "outputs found\n");
				return false;
				}
			}
			
			if(InElList.getCount() == 0){
				app.writeToOutputWindow("Log", "no inputs found\n");
				return false;
			}
			else return true;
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
		return "Pin";
	}

	public String getName()
	{
		return "ACTIVITYPARAMETERFLOW: All activity parameter nodes must have incoming or outgoing object flows.";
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
