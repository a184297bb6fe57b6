package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*
 *Rule Name: F_CONTEXTPART: Part properties owned by the system context block in a federation model may not be typed by external blocks that are realized by peer model elements; use the appropriate peer model element instead.

Metaclass: Object

Severity: ERROR

Completeness Attribute: N
*/
public class F_CONTEXTPART extends RPExternalCheck
{
	public F_CONTEXTPART(IRPExternalCheckRegistry chkReg)
	{
	connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		int i,j;
		boolean realized = false;
		IRPModelElement itm = ElementToCheck;

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
		IRPStereotype sysConSt = (IRPStereotype) SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
		// The check is registered for metaclass Object; the element is used as a relation to get
		// the part's type and as a unit for the read-only test.
		IRPModelElement tp = ((IRPRelation) itm).getOtherClass();
		IRPUnit myUnit = (IRPUnit) itm;
		IRPCollection deps;
		IRPCollection ownStypes;
		
			if (myUnit.isReadOnly() == 1)
			{
				return true;
			}

			ownStypes = itm.getOwner().getStereotypes();
			if (ownStypes.getCount() == 0)
			{
				return true;
			}
			// Any owner stereotype other than SystemContext passes the part at once, so only
			// owners whose stereotypes are all SystemContext go on.
			for (j =1; j <= ownStypes.getCount(); j++)
			{
				IRPStereotype ownStype = (IRPStereotype) ownStypes.getItem(j);
				
				if (!(ownStype.getName().contentEquals(sysConSt.getName())))
				{
					return true;
				}
			}

			deps = tp.getDependencies();
			
			// A part type with no dependencies passes.
			if (deps.getCount() == 0)
			{
				return true;
			}

			for (i =1; i <= deps.getCount(); i++)
			{
				IRPDependency myDepend = (IRPDependency) deps.getItem(i);
				IRPCollection depStypes = myDepend.getStereotypes();

				for (j = 1; j <= depStypes.getCount(); j++) 
				{
					IRPStereotype depStype = (IRPStereotype) depStypes.getItem(j);

					if (depStype.getName().contentEquals(rlzSt.getName()))
					{
						realized = true;
						IRPModelElement linkedDep = myDepend.getDependsOn();
						IRPUnit linkedDepUnit = (IRPUnit) linkedDep;
						// The first realize dependency that targets a read-only element passes the
						// part; a writable target is logged and the search goes on.
						if (linkedDepUnit.isReadOnly() == 1)
						{
							return true;
						}
						else
						{
							app.writeToOutputWindow("Log","\t**The Part Property Type realized Model Element is a peer model element, use that model element instead**\n");
							app.writeToOutputWindow("Log","\tERROR: Part Property " + itm.getName() + " is typed block that realizes a peer model element, use the peer model element instead\n");
							app.writeToOutputWindow("Log","\t***Performed F_CONTEXTPART Check on Part:" + itm.getName() + "***\n");
							app.writeToOutputWindow("Log","\tPart = " + itm.getName() + "\n");
							app.writeToOutputWindow("Log","\tPart Type Name = " + tp.getName() + "\n");
						}
					}	
				}	
			}

		// Reached when no realize dependency targets a read-only element; a type whose
		// dependencies are none stereotyped realize passes.
		return !realized;
	}

	public boolean getCompleteness()
	{
		return false;
	}

	public String getDomain()
	{
		return "DE - Model Federation Integrity";
	}

	public String getMetaclasses()
	{
		return "Object";
	}

	public String getName()
	{
		return "F_CONTEXTPART: Part properties owned by the system context block in a federation model may not be typed by external blocks that are realized by peer model elements; use the appropriate peer model element instead.";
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
