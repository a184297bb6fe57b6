/*
 * Flags any element carrying a stereotype named flowSpecification as a failure. When it finds one,
 * it writes three lines about the element and its owner to the "Log" output window. The
 * constructor registers the check through connect and doExit removes it through disconnect.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*
Rule Name: FLOWSPECPROHIBIT: Flow specifications are prohibited; use interface blocks instead.

Explanation: Flow specifications are prohibited; use interface blocks instead.

Metaclass: flowSpecification

Severity: ERROR

Completeness Attribute: N
*/
public class FLOWSPECPROHIBIT extends RPExternalCheck
{
	public FLOWSPECPROHIBIT(IRPExternalCheckRegistry chkReg)
	{
	// Registers this check with the given registry; doExit's disconnect is the matching call.
	connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		boolean result = true;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		
		IRPCollection stList = itm.getStereotypes();
		
			// Rhapsody collections are indexed from 1 to getCount(), so an element with no
			// stereotypes skips the loop and passes.
			for (int s= 1; s <= stList.getCount(); s++) 
			{
				IRPStereotype st = (IRPStereotype) stList.getItem(s);
				if (st.getName().contentEquals("flowSpecification"))
				{
					app.writeToOutputWindow("Log","\n***Performed FLOWSPECPROHIBIT Check on class: " + itm.getName() + " -Owned by " +itm.getOwner().getName() +"***\n");
					app.writeToOutputWindow("Log","\tEvent name =  " + itm.getName() +"\n");
					app.writeToOutputWindow("Log","\tERROR: Class " + itm.getName() + " is a Flow Specification. Use Interface Block instead.\n\n");
					result = false;
					// Stopping at the first match writes the log block at most once per element,
					// even if several stereotypes share the name.
					break;
				}
			}
			return result;
	}
	
	public boolean getCompleteness()
	{
		return false;
	}

	public String getDomain()
	{
		return "DE - Forbidden Elements";
	}
	
	public String getMetaclasses()
	{
		return "flowSpecification";
	}
	
	public String getName()
	{
		return "FLOWSPECPROHIBIT: Flow specifications are prohibited; use interface blocks instead.";
	}

	public String getSeverity()
	{
		return "Error";
	}

	public boolean getShouldCallFromCG()
	{
		return false;
	}

	public void doExit()
	{
		disconnect();
	}
}
