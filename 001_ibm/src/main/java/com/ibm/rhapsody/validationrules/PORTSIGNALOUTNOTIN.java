/*
 * Validation check for proxy ports, the mirror of PORTSIGNALINNOTOUT: it fails when a signal
 * conveyed out of the port is never conveyed into it. Owners whose isAtomic tag is True or true,
 * and owners with no Object elements, pass before any flow is read. Flows referencing the port are
 * split into In and Out name lists in the same way, and the check passes when the In list covers
 * the Out list. Unlike its mirror, it writes to the Log tab only on failure.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class PORTSIGNALOUTNOTIN extends RPExternalCheck {


	public PORTSIGNALOUTNOTIN(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		List<String> FlowInList = new ArrayList<String>();
		List<String> FlowOutList = new ArrayList<String>();
		List<String> partList = new ArrayList<String>();

		// Check to see if the block is atomic = true, exempt if so 
		
		IRPCollection tagLst = itm.getOwner().getAllTags();
		// The tag name is matched case-insensitively, but only the exact values True and true
		// exempt the owner; a missing tag or any other value continues.
		for(int k=1; k<= tagLst.getCount(); k++)
		{
			IRPTag elmt = (IRPTag) tagLst.getItem(k);
			if(elmt.getName().equalsIgnoreCase("isAtomic") == false)
			{
				continue;
			}
			if(elmt.getValue().contentEquals("True") == true)
			{
				return true;
			}
			else if(elmt.getValue().contentEquals("true") == true)
			{
				return true;
			}
		}
		
		//Check to see if block has any parts - if not, let it pass
		IRPCollection ptList = itm.getOwner().getNestedElementsByMetaClass("Object", 0);
		// Only elements whose metaclass is exactly "Object" are counted; an empty result passes
		// the port below.
		for(int m = 1; m <= ptList.getCount(); m++)
		{
			IRPModelElement pt = (IRPModelElement) ptList.getItem(m);
			if(pt.getMetaClass().contentEquals("Object") == true)
			{
				partList.add(pt.getName());
			}
		}
		if(partList.size() == 0)
			{
				return true;
			}
		
		
		// Get flow list
		IRPCollection relList = itm.getReferences();
		// Only Flow references are read, and each conveyed item is classified once per flow.
		for(int i = 1; i<= relList.getCount(); i++)
		{
			IRPModelElement rel = (IRPModelElement) relList.getItem(i);
			if(rel.getMetaClass().contentEquals("Flow")==true)
			{
				IRPCollection flowList = ((IRPFlow) rel).getConveyed();
				for(int j = 1; j <= flowList.getCount(); j++)
				{
					IRPModelElement flowItem = (IRPModelElement) flowList.getItem(j);
					// An item counts as In when the flow's end2 port shares this port's name and
					// as Out otherwise; duplicate names are kept once.
					if(((IRPFlow) rel).getEnd2Port().getName().contentEquals(itm.getName())== true)
					{
						if(FlowInList.contains(flowItem.getName()) == false)
						{
							FlowInList.add(flowItem.getName());
						}
					}
					else
					{
						if(FlowOutList.contains(flowItem.getName()) == false)
						{
							FlowOutList.add(flowItem.getName());
						}
					}
				}

			}
		}
		
		// Passes when every Out name also appears In. For example, In [A] with Out [A, B] fails on
		// B, while a port with no outgoing items passes.
		if(FlowInList.containsAll(FlowOutList) == true)
		{
			return true;
		}
		
		
		// Logging happens only on this failure path.
		app.writeToOutputWindow("Log", "\n\n***Performed PORTSIGNALOUTNOTIN Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
		app.writeToOutputWindow("Log", "\tPort = " + itm.getName() +  "\n");
		app.writeToOutputWindow("Log", "\tERROR: Signals are conveyed out of this port and are not conveyed into it\n");
		return false;
	}
	
	public String getName()
	{
		return "PORTSIGNALOUTNOTIN: Signals are conveyed out of this port and are not conveyed into it; this indicates a mismatch in flows.  Signals which are outputs of operations (or specific classifiers of outputs) owned by the block owning the port are exempt.  Ports owned by External blocks or blocks with the atomic flag set to \"true\" are also exempt if they do not own operations.\n";
	}
	
	public boolean getCompleteness()
	{
		return true;
	}
	
	public String getDomain()
	{
		// Default Check Domain. User may change it to one of the check domains 
		// provided by IBM or user may also enter a new domain.
		return "DE - Interface Integrity";
	}
	
	public String getMetaclasses()
	{
		return "proxyPort";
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
