/*
 * Requires the "direction" tag of each flow property to read exactly "Out" or "Bidirectional"; any
 * other value fails and is written to the log along with the actual value.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FLOWDIRECTION extends RPExternalCheck
{


	public FLOWDIRECTION(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	{
		IRPApplication app	= RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		IRPTag tagDir;

		tagDir=itm.getTag("direction");

		// The comparison is exact and case-sensitive. For example, "In" fails, "Out" passes and
		// "out" fails.
		if((tagDir.getValue().contentEquals("Out")!=true)&&(tagDir.getValue().contentEquals("Bidirectional")!=true))
		{

			app.writeToOutputWindow("Log","\n\n***Performed FLOWDIRECTION Check on Flow Property:"+ itm.getName()+ " -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tFlow Property = "+itm.getName() + "\n");
			// The message includes the current tag value so the modeler can see what to change.
			app.writeToOutputWindow("Log","\tERROR: The Flow Property "+ itm.getName() + " must have a directionality of Out or Bidirectional (InOut)!  The directionality is "+tagDir.getValue()+".\n");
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
		return "DE - Structural Integrity";
	}

	public String getMetaclasses()
	{
		return "flowProperty";
	}

	public String getName()
	{
		return "FLOWDIRECTION: All flow properties must be out or inout; this ensures consistent conjugation (all 1-way in flows are conjugated).";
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
