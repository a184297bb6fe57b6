/*
 * Validates a flow: a flow with no guard passes, while a guarded flow passes only when its source
 * vertex has metaclass Condition, which is a decision node. A failure is logged to the Log tab
 * with the flow name and owner name and is reported by returning false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGuard;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class GUARDSOURCE extends RPExternalCheck
{
    public GUARDSOURCE(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);
    }

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		// The element is cast to IRPTransition, which covers both registered metaclasses,
		// ObjectFlow and ControlFlow.
		IRPStateVertex flowSrc = ((IRPTransition) itm).getItsSource();
		IRPGuard guardChk = ((IRPTransition) itm).getItsGuard();
		
		
		//check to see if a guard is defined on the flow
		if(guardChk == null)
			return true;
		
		
		//if yes, then check to make sure the source is a Condition (decision node)
		if(guardChk != null)
		{
			// The metaclass name is compared exactly, so a source with any other metaclass string
			// fails.
			if(flowSrc.getMetaClass().contentEquals("Condition"))
			{
				//continue
			}
			else
			{
				// The header is written only on failure, so passing flows leave no trace in the
				// log.
				app.writeToOutputWindow("Log", "\n***Performed GUARDSOURCE Check on Flow:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log", "\tERROR: The flow " + itm.getName() + " has a guard defined, but does not have a decision node as its source.\n");
				return false;
			}			 
			
		}
		
		return true;
	}
	
	
	
	
	
	
	
	/**
	 * Completeness is false here, and the flow metaclasses are listed comma-separated in
	 * getMetaclasses.
	 */
	@Override
	public boolean getCompleteness()
	{		
		return false;
	}
	
	@Override
	public String getDomain()
	{		
		return "DE - Activity Diagram Integrity";
	}
	
	@Override
	public String getMetaclasses()
	{		
		return "ObjectFlow, ControlFlow"; 
	}
	
	@Override
	public String getName()
	{		
		return "GUARDSOURCE: Object Flows and Control Flows with guards must have decision nodes as their source."; 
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
