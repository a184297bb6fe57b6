/*
 * Requires each flow property to be owned by a Class element that carries the SysML profile's
 * interfaceBlock stereotype. The owner's metaclass is tested first. Then its stereotypes are
 * scanned for that specific stereotype object. Either failure writes the same four-line log entry
 * and returns false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FLOWOWNER extends RPExternalCheck
{

	public FLOWOWNER(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	{
		IRPModelElement itm	= ElementToCheck;
		IRPApplication app	= RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPStereotype st, ifblkSt;
		IRPCollection stList;  
		IRPModelElement el; 
		
		// A non-Class owner fails before any profile lookup happens.
		if (itm.getOwner().getMetaClass().contentEquals("Class")!=true)
		{
			app.writeToOutputWindow("Log","\n\n***Performed FLOWOWNER Check on Flow Property:"+ itm.getName()+ " -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tFlow Property name = "+ itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tFlow Property owner = "+ itm.getOwner().getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Flow Property "+ itm.getName() + " is not owned by an interface block!\n");
			return false;
		}
	
		el= app.activeProject().findNestedElementRecursive("SysML","Profile");
		// The interfaceBlock stereotype is fetched from the profile named "SysML" in the active
		// project on each call.
		ifblkSt=(IRPStereotype) el.findNestedElementRecursive("interfaceBlock","Stereotype");

		stList=itm.getOwner().getStereotypes();

		for (int i=1; i<= stList.getCount(); i++)
		{
			st = (IRPStereotype) stList.getItem(i);
			// Unlike the name comparisons in the other rules, this compares the stereotype object
			// itself with equals. A differently owned stereotype that happens to share the name is
			// therefore not treated as a match here.
			if (st.equals(ifblkSt))
			{
				return true;
			}
		}

		// Reached when the owner is a Class but none of its stereotypes matched, so the message is
		// the same as for a non-class owner.
		app.writeToOutputWindow("Log","\n\n***Performed FLOWOWNER Check on Flow Property:"+ itm.getName()+ " -Owner "+itm.getOwner().getName()+"***\n");
		app.writeToOutputWindow("Log","\tFlow Property name = "+ itm.getName() + "\n");
		app.writeToOutputWindow("Log","\tFlow Property owner = "+ itm.getOwner().getName() + "\n");
		app.writeToOutputWindow("Log","\tERROR: The Flow Property "+ itm.getName() + " is not owned by an interface block!\n");
		return false;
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
		return "FLOWOWNER: Flow Properties must be owned by interface blocks.";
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
