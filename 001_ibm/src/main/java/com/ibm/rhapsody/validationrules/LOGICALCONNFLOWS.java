/*
 * Checks a connector whose two ends both have owners stereotyped "logical", and requires that some
 * element referring to the connector is owned by a Flow. check resolves each end as a port, or as
 * the linked element when the port getter throws. It then tests each end's owner for the profile's
 * logical stereotype. Connectors with a missing end or a non-logical owner pass. A connector with
 * both owners logical and no flow reference logs an error and returns false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class LOGICALCONNFLOWS extends RPExternalCheck
{

	public LOGICALCONNFLOWS(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
		
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		
		IRPModelElement end1 = null, end2 = null;
		
		// getFromPort is tried first. Any exception falls back to getFromElement, so an end can be
		// a port or the linked element itself.
		try
		{
			end1 = ((IRPLink) itm).getFromPort();
			
		}
		catch (Exception e)
		{
			end1 = ((IRPLink) itm).getFromElement();
			
		}
		
		try
		{
			end2 = ((IRPLink) itm).getToPort();
			
		}
		catch (Exception e)
		{
			end2 = ((IRPLink) itm).getToElement();
		}
		
		// If either end resolves to null, the rule does not apply and the connector passes.
		if (end1 != null && end2 != null)
		{
			boolean LogOwnStFlag1 = false, LogOwnStFlag2 = false;
			
			IRPModelElement onr1 = end1.getOwner();
			IRPModelElement onr2 = end2.getOwner();
			
			IRPCollection ownStList1 = onr1.getStereotypes();
			IRPCollection ownStList2 = onr2.getStereotypes();
			
			IRPStereotype logSt = (IRPStereotype)SEkit.findNestedElementRecursive("logical", "Stereotype");
			
			for (int i = 1; i <= ownStList1.getCount(); i++)
			{
				IRPStereotype onr1St = (IRPStereotype) ownStList1.getItem(i);
				
				if (onr1St.equals(logSt))
				{
					LogOwnStFlag1 = true;
					break;
				}
			}
			
			for (int j = 1; j <= ownStList2.getCount(); j++)
			{
				IRPStereotype onr2St = (IRPStereotype) ownStList2.getItem(j);
				if (onr2St.equals(logSt))
				{
					LogOwnStFlag2 = true;
					break;
				}
			}
			
			// The flow requirement applies only when both owners are logical. If either owner is
			// not, the connector passes early.
			if(!LogOwnStFlag1) //An end's owner is not logical
			{
				return true;
			}
			else if (!LogOwnStFlag2) //An end's owner is not logical
			{
				return true;
			}
			else 
			{
				// getReferences lists the elements that refer to this connector. The first one
				// whose owner has the metaclass "Flow" satisfies the rule and ends the scan.
				IRPCollection refList = itm.getReferences();
				
				for (int k = 1; k <= refList.getCount(); k++)
				{
					IRPModelElement tag = (IRPModelElement) refList.getItem(k);
					
					if (tag.getOwner().getMetaClass().contentEquals("Flow"))
					{
						return true;
					}
				}
				
				app.writeToOutputWindow("Log", "\n***Performed LOGICALCONNFLOWS on Connector: " + itm.getName() + " -Owned by " + itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log", "\tERROR: Connector " + itm.getName() + " does not have any flows!\n");
				return false;
			}
			
		}
		else
		{
			return true;
		}
	}
	

	@Override
	public boolean getCompleteness() 
	{
		return true;
	}

	@Override
	public String getDomain() 
	{
		return "DE - Interface Integrity";
	}

	@Override
	public String getMetaclasses() 
	{
		return "connector";
	}

	@Override
	public String getName() 
	{
		return "LOGICALCONNFLOWS: All connectors that connect ports in the logical architecture must have at least one flow."; 
	}

	@Override
	public String getSeverity() 
	{
		return "Info";
	}

	@Override
	public boolean getShouldCallFromCG() 
	{
		return false;
	}

	@Override
	public void doExit() 
	{
		disconnect();
	}

}
