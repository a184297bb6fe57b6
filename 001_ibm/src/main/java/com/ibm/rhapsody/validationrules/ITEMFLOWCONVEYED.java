/*
 * Checks a Rhapsody flow by scanning the elements it conveys and passes only if at least one of
 * them has the metaclass "Event". check casts the element to a flow, logs a start banner, then
 * walks the conveyed collection. A failure writes three more lines to the "Log" output tab. The
 * other overrides give the registry its metadata: the "Flow" metaclass, severity "Error", and no
 * call from code generation.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class ITEMFLOWCONVEYED extends RPExternalCheck
{

	public ITEMFLOWCONVEYED(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		// The cast relies on the element being a flow, as getMetaclasses declares; any other
		// element throws ClassCastException.
		IRPFlow itm2 = (IRPFlow) itm;
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		app.writeToOutputWindow("Log", "\n\n***Performing ITEMFLOWCONVEYED Check on Flow: " + itm2.getName() + " -Owned by " + itm2.getOwner().getName() + "***\n");
		
		IRPCollection flows = itm2.getConveyed();
		
		boolean hasEvent = false;
		// Rhapsody collections are 1-based, so the loop runs from 1 to getCount inclusive. An
		// empty conveyed list skips the loop and the flow fails.
		for (int i = 1; i <= flows.getCount(); i++)
		{
			IRPModelElement flowItem = (IRPModelElement)flows.getItem(i);
			String flowMeta = flowItem.getMetaClass();
			
			// The match is exact and case-sensitive on the metaclass text.
			if (flowMeta.contentEquals("Event"))
			{
				hasEvent = true;
			}
		}
		
		if (hasEvent)
		{
			return true;
		}
		else
		{
			app.writeToOutputWindow("Log", "\n***Performed ITEMFLOWCONVEYED Check on event: " + itm2.getName() + " -Owned by " + itm2.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tFlow name =  " + itm2.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Flow " + itm2.getName() + " must convey one or more events.\n\n");
			return false;
		}
		
	}
	

	@Override
	public boolean getCompleteness() 
	{
		return false;
	}

	@Override
	public String getDomain() 
	{
		return "DE - Flow Integrity";
	}

	@Override
	public String getMetaclasses() 
	{
		return "Flow";
	}

	@Override
	public String getName() 
	{
		return "ITEMFLOWCONVEYED: All item flows must convey one or more signals or be part of a flow set.";
	}

	@Override
	public String getSeverity() 
	{
		return "Error";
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
