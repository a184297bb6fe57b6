package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Check on blocks: a block carrying the toolkit profile's SystemContext stereotype must own no
 * ports.
 */
public class CONTEXTPORTS extends RPExternalCheck {

	public CONTEXTPORTS(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	/**
	 * Blocks without the stereotype return true without logging. Log lines are written only for a
	 * failing block.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	             
	                 
	{
		
		IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        
        boolean HasScStBlkFlag = false;
        // Precondition: the active project holds the toolkit profile with a SystemContext
        // stereotype. Matching below is by identity with that stereotype.
        IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
        IRPStereotype scSt = (IRPStereotype)SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
        // check to see if we are a System Context block before we look for ports. 
        IRPCollection blkStList = itm.getStereotypes();
        // this for loop looks to see if we are of type SystemContext block
        for (int i = 1; i <= blkStList.getCount(); i++)
        {
            IRPStereotype idx = (IRPStereotype) blkStList.getItem(i);
            if (idx.equals(scSt))
            {
                HasScStBlkFlag = true;
                break;
            }
        }
        if (HasScStBlkFlag == false)
        {
            // this means the block is not of type System Context, therefore we are clear to
            // throw the check clean
            return true;
        }
        // if we get past this, then we know the block we are checking is of type = System Context block
        // WE CAN PROCEED TO PORTS LOOP ON THIS ELEMENT
        IRPCollection PortList = itm.getNestedElementsByMetaClass("Port", 0);
        // A single port directly under the block is enough to fail it.
        if (PortList.getCount() > 0)
        {
            // if your a system context block AND YOU HAVE ANY PORTS THEN LOG AN ERROR
            app.writeToOutputWindow("Log", ("\n\n***Performed CONTEXTPORTS Check on Block: " + itm.getName() + "***\n"));
            app.writeToOutputWindow("Log", ("\tBlock Name = " + itm.getName() + "\n"));
            app.writeToOutputWindow("Log", ("\tThis Block has the " + "SystemContext" + " stereotype\n"));
            app.writeToOutputWindow("Log", ("\tERROR: Block " + itm.getName() + " has <<" + "SystemContext" + ">>, but owns ports!\n"));
            return false;
        }
        return true;
    }

	public boolean getCompleteness()
	
	{
		return false;
	}

	public String getDomain()
	                             
	{
		return "DE - System Context Integrity";
	}

	public String getMetaclasses()
	                                  
	{
		// THIS IS THE METACLASS THAT I AM CHECKING AGAINST
		return "Block";
	}

	public String getName()
	                           
	{
		return "CONTEXTPORTS: System context blocks cannot own ports (they should be the highest level context for your system).";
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
