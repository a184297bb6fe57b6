package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPVariable;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*
Rule Name: FLOWTYPE: All flow properties must be typed by events.

Explanation: All flow properties must be typed by events. A flow property whose type's metaclass 
is not Event (e.g. a flow property typed by another flow property) fails the check.

Metaclass: flowProperty

Severity: ERROR

Completeness Attribute: N
*/
public class FLOWTYPE extends RPExternalCheck
{
	public FLOWTYPE(IRPExternalCheckRegistry chkReg)
	{
	connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		boolean result = true;
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The cast relies on the registry passing only flowProperty elements, as declared by
		// getMetaclasses.
		IRPModelElement tp = ((IRPVariable) itm).getType();
		
			// Only an exact metaclass string of Event passes; any other type, such as another flow
			// property, fails. Nothing is logged on a pass.
			if (!(tp.getMetaClass().contentEquals("Event")))
			{
				app.writeToOutputWindow("Log","\n\n***Performed FLOWTYPE Check on Flow Property:" + itm.getName() +" -Owner "+ itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log","\tFlow Property = " + itm.getName() + "\n");
				// The actual metaclass is logged so the modeler can see what the property was
				// typed by.
				app.writeToOutputWindow("Log","\tERROR: The Flow Property " + itm.getName() + " is not typed by an event!  Type's metaclass is " + tp.getMetaClass() + ".\n");
				result = false;

			}
	return result;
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
		return "flowProperty";
	}

	public String getName()
	{
		return "FLOWTYPE: All flow properties must be typed by events.";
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
