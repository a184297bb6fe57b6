/*
 * Reports a flow as an error when it has no tag named "realization", logging the flow and its
 * owner to the output window; a flow that has the tag passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FLOWCONNECTOR extends RPExternalCheck
{

	public FLOWCONNECTOR(IRPExternalCheckRegistry chkReg)
	{
		// Registers this rule with the check registry passed in; doExit undoes it with disconnect.
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		IRPApplication app	= RhapsodyAppServer.getActiveRhapsodyApplication();  
		IRPTag rTag;

		rTag=itm.getTag("realization");
		// Only the tag's presence is tested; its value is never read, so a tag with any value lets
		// the flow pass.
		if (rTag==null)
		{
			app.writeToOutputWindow("Log","\n\n***Performed FLOWCONNECTOR Check on Item Flow:"+ itm.getName()+ " -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tItem Flow = "+itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Item Flow "+ itm.getName() + " is not realized by any connectors!\n");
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
		return "DE - Flow Integrity";
	}

	public String getMetaclasses()
	{
		return "Flow";
	}

	public String getName()
	{
		return "FLOWCONNECTOR: This flow is not realized by any connectors.";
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

}
