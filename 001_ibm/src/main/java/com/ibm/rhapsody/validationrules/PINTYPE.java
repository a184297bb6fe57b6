/*
 * Validation check for Pin elements that passes parameter pins, and passes other pins only when
 * they are typed by an Event or by a Type carrying a stereotype named ValueType. An untyped pin
 * fails with its own message; any other type fails after its name and metaclass are logged. Only
 * failures write to the Log tab, so a run where every pin passes leaves the output window
 * untouched.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

@SuppressWarnings("all")
public class PINTYPE extends RPExternalCheck {


	public PINTYPE(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		
		// getIsParameter returns an int; only the value 1 exempts the pin, and any other value
		// goes on to the type checks.
		int isPin = ((IRPPin) itm).getIsParameter();
		if(isPin == 1)
		{
			return true;
		}
		
		IRPClassifier evType = ((IRPPin) itm).getPinType();
		// An untyped pin fails here, before getMetaClass would be called on a null type.
		if(evType == null)
		{
			app.writeToOutputWindow("Log", "\n***Performed PINTYPE Check on Pin:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tERROR: The Pin " + itm.getName() + " must be typed by an event or value type!  It currently has no type.\n");
			return false;
		}
		String tpClass = evType.getMetaClass();
		
		// An Event type passes at once, with no stereotype check.
		if(tpClass.contentEquals("Event")==true)
		{
			return true;
		}
		else if(tpClass.contentEquals("Type") == true)
		{
			// For a Type, the stereotypes are scanned by name, and the first named exactly
			// "ValueType" passes; the comparison is case-sensitive, and a Type without that
			// stereotype falls through to the error below.
			IRPCollection stList = evType.getStereotypes();
			for(int n = 1; n <= stList.getCount(); n++)
			{
				IRPModelElement st = (IRPModelElement) stList.getItem(n);
				if(st.getName().contentEquals("ValueType") == true)
				{
					return true;
				}
			}
		}
		
		// Reached by any other metaclass, such as a Class, and by a Type without the ValueType
		// stereotype.
		app.writeToOutputWindow("Log", "\n***Performed PINTYPE Check on Pin:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		app.writeToOutputWindow("Log", "\tPin = " + itm.getName() +  "\n");
		app.writeToOutputWindow("Log", "\tPin Type = " + evType.getName() +  "\n");
		app.writeToOutputWindow("Log", "\tPin Type's Metaclass = " + tpClass +  "\n");
		app.writeToOutputWindow("Log", "\tERROR: The Pin " + itm.getName() + " must be typed by an event or value type!  It is currently typed by " + evType.getName() +", a " + tpClass +".\n");

		return false;
	}
	
	public String getName()
	{
		return "PINTYPE: Pins must be typed by signals or value types.";
	}
	
	public boolean getCompleteness()
	{
		return false;
	}
	
	public String getDomain()
	{
		// Default Check Domain. User may change it to one of the check domains 
		// provided by IBM or user may also enter a new domain.
		return "DE - Activity Diagram Integrity";
	}
	
	public String getMetaclasses()
	{
		return "Pin";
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
