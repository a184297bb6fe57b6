package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on blocks, subsystems and systems. A block with the <<physical>> stereotype fails when it
 * owns Object parts, unless its isAtomic tag has the value False or false.
 */
@SuppressWarnings("all")
public class PHYSTERMPARTS extends RPExternalCheck {


	public PHYSTERMPARTS(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		List<String> partList = new ArrayList<String>();
		
		// The profile and its stereotype are looked up by name on every call. The project must
		// hold a profile named SAIC_DE_ToolkitProfile that contains a stereotype named physical.
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype phySt = (IRPStereotype) SEkit.findNestedElementRecursive("physical", "Stereotype");
		
		boolean hasLogStFlag = false;
		IRPCollection stList = itm.getStereotypes();
		// Rhapsody collections are indexed from 1, so the loop runs from 1 to getCount()
		// inclusive.
		for(int i =1; i <= stList.getCount(); i++)
		{
			IRPStereotype st = (IRPStereotype) stList.getItem(i);
			// Stereotype objects are compared with equals, not by name, so a same-named stereotype
			// from another profile does not match.
			if(st.equals(phySt))
			{
				hasLogStFlag = true;
				break;
			}
		}
		
		// If the item doesn't have the <<physical>> stereotype, pass!
		if(hasLogStFlag == false)
		{
			return true;
		}
		
		// Only the isAtomic tag is read, before parts: the value False or false passes the block.
		// A block without that tag has its parts scanned like an atomic one.
		IRPCollection tagLst = itm.getAllTags();
		for(int j=1; j<= tagLst.getCount(); j++)
		{
			IRPTag elmt = (IRPTag) tagLst.getItem(j);
			if(elmt.getName().equalsIgnoreCase("isAtomic") == false)
			{
				continue;
			}
			if(elmt.getValue().contentEquals("False") == true)
			{
				return true;
			}
			else if(elmt.getValue().contentEquals("false") == true)
			{
				return true;
			}
		}
			
		IRPCollection ptList = itm.getNestedElementsByMetaClass("Object", 0);
		for(int m = 1; m <= ptList.getCount(); m++)
		{
			IRPModelElement pt = (IRPModelElement) ptList.getItem(m);
			if(pt.getMetaClass().contentEquals("Object") == true)
			{
				partList.add(pt.getName());
			}
		}
		
		
		// A single owned Object is enough to fail.
		if(partList.size() > 0)
			{
				app.writeToOutputWindow("Log", "\n\n***Performed PHYSTERMPARTS Check on Block:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
				app.writeToOutputWindow("Log", "\tBlock = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: block " + itm.getName() + " has <<physical>> and isAtomic=true, but still owns parts!\n");
				return false;
			}
		app.writeToOutputWindow("Log", "\tSUCCESS: block " + itm.getName() + " has <<physical>>, isAtomic=true, and does not own parts!\n");
		return true;
	}
	
	public String getName()
	{
		return "PHYSTERMPARTS: Physical blocks with ATOMIC = TRUE may not own part properties.";
	}
	
	public boolean getCompleteness()
	{
		return false;
	}
	
	public String getDomain()
	{
		// Default Check Domain. User may change it to one of the check domains 
		// provided by IBM or user may also enter a new domain.
		return "DE - Structural Integrity";
	}
	
	public String getMetaclasses()
	{
		return "Block, Subsystem, System";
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
