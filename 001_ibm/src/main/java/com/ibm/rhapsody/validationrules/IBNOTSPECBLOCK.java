/*
 * Checks an interface block's generalizations. With none, it passes. Otherwise each base class
 * must have metaclass Class and carry the interfaceBlock stereotype from the active project's
 * SysML profile. Bases are checked in collection order, and the first failing base is logged with
 * its name and metaclass and ends the check with false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGeneralization;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class IBNOTSPECBLOCK extends RPExternalCheck
{
	
	public IBNOTSPECBLOCK(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}
	
	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		IRPModelElement baseCls;
		
		IRPProfile SysMLprofile = (IRPProfile) app.activeProject().findNestedElementRecursive("SysML", "Profile");
		// The profile and stereotype are looked up on each call, and the stereotype is later
		// compared by equals against model objects, not by name.
		IRPStereotype stIFblock = (IRPStereotype) SysMLprofile.findNestedElementRecursive("interfaceBlock", "Stereotype");
	
		// The cast to IRPClassifier depends on the check being registered for the interfaceBlock
		// metaclass.
		IRPCollection genList = ((IRPClassifier) itm).getGeneralizations();
		IRPCollection stList;
		IRPStereotype chkSt;
		
		//check if interface block specializes anything
		if(genList.getCount() == 0)
		{
			return true;
		}
		
		//if the interface block specializes, check if it specializes an interface block
	    for(int i=1;i<=genList.getCount();i++)
	    {	    	
	    	// getBaseClass gives the general (super) classifier of each generalization.
	    	baseCls = (IRPModelElement)((IRPGeneralization) genList.getItem(i)).getBaseClass();
	    			    	
	    	//first check to make sure the base class is a class
	    	if(!baseCls.getMetaClass().contentEquals("Class"))
	    	{
	    		app.writeToOutputWindow("Log", "\n\n***Performed IBNOTSPECBLOCK Check on Interface Block:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block = " + itm.getName() + "\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block's superclass = " + baseCls.getName() + "\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block's superclass' metaclass = " + baseCls.getMetaClass() + "\n");
	    		app.writeToOutputWindow("Log", "\tERROR: The Interface Block's superclass " + baseCls.getName() + " is not an interface block!\n");
	    		return false;
	    	}
	    
	    	//check if it (the base class) is correctly stereotyped
	    	stList = baseCls.getStereotypes();    	
	    	boolean isIFblock = false;
	    	
	    	// The break stops at the first match, so a base with several stereotypes passes as
	    	// long as one of them is interfaceBlock.
	    	for(int j=1;j<=stList.getCount();j++)
	    	{		    		
	    		chkSt = (IRPStereotype) stList.getItem(j);
	    		if(chkSt.equals(stIFblock))
	    		{
	    			app.writeToOutputWindow("Log", itm.getName() + " specializes the interface block " + baseCls.getName() + "\n");
	    			isIFblock = true;
	    			break;
	    		}   		   		
	    	}
	    	// For example, a base B with stereotypes [block] leaves isIFblock false and fails,
	    	// while B with [block, interfaceBlock] passes and the loop moves on to the next
	    	// generalization.
	    	if(isIFblock == false)
	    	{
	    		app.writeToOutputWindow("Log", "\n\n***Performed IBNOTSPECBLOCK Check on Interface Block:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block = " + itm.getName() + "\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block's superclass = " + baseCls.getName() + "\n");
	    		app.writeToOutputWindow("Log", "\tInterface Block's superclass' metaclass = " + baseCls.getMetaClass() + "\n");
	    		app.writeToOutputWindow("Log", "\tERROR: The Interface Block's superclass " + baseCls.getName() + " is not an interface block!\n");
	    		return false;
	    	}
	    	
	    }
	    
		// This is reached only when every base passed both tests.
		return true;
	}

	
	
	
	
	
	/**
	 * Completeness is false; the remaining getters give the domain, metaclass, display name and
	 * severity to the registry.
	 */
	@Override
	public boolean getCompleteness()
	{		
		return false;
	}
	
	@Override
	public String getDomain()
	{		
		return "DE - Interface Integrity";
	}
	
	@Override
	public String getMetaclasses()
	{		
		return "interfaceBlock"; 
	}
	
	@Override
	public String getName()
	{		
		return "IBNOTSPECBLOCK: Interface blocks may not specialize non-interface blocks."; 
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
