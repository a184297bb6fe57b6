/*
 * Validation check for proxy ports that fails when a signal conveyed into the port is never
 * conveyed out of it. The port's owner is exempt when its isAtomic tag is True or true, or when it
 * owns no Object elements. Otherwise the Flow relations referencing the port are split into In and
 * Out name lists, and the check passes only if the Out list covers the In list. Every run writes a
 * detailed trace to the Log tab, including each tag, each object and each flow.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class PORTSIGNALINNOTOUT extends RPExternalCheck {


	public PORTSIGNALINNOTOUT(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// This header is written on every run; the error header further down appears only on
		// failure.
		app.writeToOutputWindow("Log", "\n***Checking Type of Proxy Port:"+itm.getName()+"***\n");
		
		List<String> FlowInList = new ArrayList<String>();
		List<String> FlowOutList = new ArrayList<String>();
		List<String> partList = new ArrayList<String>();

		// Check to see if the block is atomic = true, exempt if so 
		
		IRPCollection tagLst = itm.getOwner().getAllTags();
		// Every tag on the owner is logged, not only isAtomic.
		for(int k=1; k<= tagLst.getCount(); k++)
		{
			IRPTag elmt = (IRPTag) tagLst.getItem(k);
			
			app.writeToOutputWindow("Log", "\tTag : " + elmt.getName() + "\n");
			
			app.writeToOutputWindow("Log", "\tTag Value : " + elmt.getValue() + "\n");
			// The tag name is matched case-insensitively, but the value must be exactly True or
			// true; values such as TRUE or false, and owners with no isAtomic tag, go on to the
			// parts scan.
			if(elmt.getName().equalsIgnoreCase("isAtomic") == false)
			{
				continue;
			}
			if(elmt.getValue().contentEquals("True") == true)
			{
				app.writeToOutputWindow("Log", "Block is atomic -- skipping rest of check\n");
				return true;
			}
			else if(elmt.getValue().contentEquals("true") == true)
			{
				app.writeToOutputWindow("Log", "Block is atomic -- skipping rest of check\n");
				return true;
			}
		}
		
		//Check to see if block has any parts - if not, let it pass
		IRPCollection ptList = itm.getOwner().getNestedElementsByMetaClass("Object", 0);
		// Only elements whose metaclass reads exactly "Object" count as parts; their names are
		// collected, and the list is used only for its size.
		app.writeToOutputWindow("Log", "Object List size: " + ptList.getCount() + "\n");
		for(int m = 1; m <= ptList.getCount(); m++)
		{
			IRPModelElement pt = (IRPModelElement) ptList.getItem(m);
			app.writeToOutputWindow("Log", "Object: " + pt.getName() + "\n");
			app.writeToOutputWindow("Log", "Object MetaClass: " + pt.getMetaClass() + "\n");
			if(pt.getMetaClass().contentEquals("Object") == true)
			{
				partList.add(pt.getName());
			}
		}
		// An owner without parts passes, so the flow comparison runs only for atomic-false or
		// untagged owners that have parts.
		if(partList.size() == 0)
			{
				app.writeToOutputWindow("Log", "\tPort owner " + itm.getOwner().getName() + " does not have parts, pass check\n");
				return true;
			}
		
		
		// Get flow list
		IRPCollection relList = itm.getReferences();
		// Only references whose metaclass is Flow are used; other relations referencing the port
		// are ignored.
		for(int i = 1; i<= relList.getCount(); i++)
		{
			IRPModelElement rel = (IRPModelElement) relList.getItem(i);
			if(rel.getMetaClass().contentEquals("Flow")==true)
			{
				app.writeToOutputWindow("Log", "\tFlow = " + rel.getName() +  "\n");
				app.writeToOutputWindow("Log", "\t\tRelation MetaClass = " + rel.getMetaClass() +  "\n");
				app.writeToOutputWindow("Log", "\t\tFlow End2 = " + ((IRPFlow) rel).getEnd2Port().getName() +  "\n");
				// End2 is read as a relation to fetch its other class, which is used only for the
				// next log line.
				IRPModelElement ptType = ((IRPRelation) ((IRPFlow) rel).getEnd2Port()).getOtherClass();
				app.writeToOutputWindow("Log", "\t\t\tFlow End2 Type = " + ptType.getName() +  "\n");

				IRPCollection flowList = ((IRPFlow) rel).getConveyed();
				for(int j = 1; j <= flowList.getCount(); j++)
				{
					IRPModelElement flowItem = (IRPModelElement) flowList.getItem(j);
					app.writeToOutputWindow("Log", "\t\tPort Flow Item = " + flowItem.getName() + "\n");
					// A conveyed item counts as In when the flow's end2 port has the same name as
					// this port, and as Out otherwise; names are compared, not elements. Each list
					// keeps one entry per item name.
					if(((IRPFlow) rel).getEnd2Port().getName().contentEquals(itm.getName())== true)
					{
						app.writeToOutputWindow("Log", "\t\t\tDirection = In\n");
						if(FlowInList.contains(flowItem.getName()) == true)
						{
							app.writeToOutputWindow("Log", "\t\t\tFlow already in Flow In List!\n");
						}
						else
						{
							FlowInList.add(flowItem.getName());
						}
					}
					else
					{
						app.writeToOutputWindow("Log", "\tDirection = Out\n");
						if(FlowOutList.contains(flowItem.getName()) == true)
						{
							app.writeToOutputWindow("Log", "\t\t\tFlow already in Flow Out List!\n");
						}
						else
						{
							FlowOutList.add(flowItem.getName());
						}
					}
				}

			}
		}
		
		
		app.writeToOutputWindow("Log", "Port Flow In List: " + FlowInList +  "\n");
		app.writeToOutputWindow("Log", "Port Flow In List Size: " + FlowInList.size() +  "\n");
		app.writeToOutputWindow("Log", "Port Flow Out List: " + FlowOutList +  "\n");
		app.writeToOutputWindow("Log", "Port Flow Out List Size: " + FlowOutList.size() +  "\n");		
		
		// The check passes when every In name also appears Out. For example, In [A, B] with Out
		// [A, C] fails because B is missing, while an empty In list always passes.
		if(FlowOutList.containsAll(FlowInList) == true)
		{
			return true;
		}
		
		
		app.writeToOutputWindow("Log", "\n\n***Performed PORTSIGNALINNOTOUT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
		app.writeToOutputWindow("Log", "\tPort = " + itm.getName() +  "\n");
		app.writeToOutputWindow("Log", "\tERROR: Signals are conveyed into this port and are not conveyed out of it\n");
		return false;
	}
	
	public String getName()
	{
		return "PORTSIGNALINNOTOUT: Signals are conveyed into this port and are not conveyed out of it; this indicates a mismatch in flows.  Signals that trigger transitions in the owning block's or typing interface block's state machines are excluded.  Ports owned by blocks that do not own part properties and ports that do not have flows out are exempt (they are assumed to be the end point of the conveyed signals).\r\n" + 
				"";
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
		// Limits the check to elements of the proxyPort metaclass; check relies on this and reads
		// the owner as the port's block.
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
