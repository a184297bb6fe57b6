/*
 * Fails an interface block that owns a port typed by the block itself, logging the block, the port
 * and the port type to the "Log" tab. check walks the block's ports in collection order and reads
 * each port's type through getOtherClass. It stops at the first self-typed port, and a block with
 * no ports passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class INTBLOCKLOOP extends RPExternalCheck{

	public INTBLOCKLOOP(IRPExternalCheckRegistry chkReg)    {       connect(chkReg);    }
	
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
		//===========================INITIALIZE ENVIRONMENT================================
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();		
		
		//=============================LOGIC OPERATIONS=========================================
		IRPCollection portList = itm.getNestedElementsByMetaClass("Port",0); //collect all owned ports
		for(int i=1;i<=portList.getCount();i++)
		{
			IRPModelElement elmt = (IRPModelElement)portList.getItem(i); //get the current port
			// The port is cast to IRPRelation because that interface is what supplies
			// getOtherClass.
			IRPModelElement ptType = ((IRPRelation)elmt).getOtherClass(); //get the other class (in this case the types of the ports)
			// The test looks one level deep: block A with a port typed A fails, while a port typed
			// B passes here whatever B's own ports are typed by.
			if(ptType.equals(itm)) //check to see if the port is of the same type as the interface block that own it
			{
				//Start log entry
				app.writeToOutputWindow("Log","\n\n***Performed INTBLOCKLOOP Check on Interface Block:" + itm.getName() 
						+ " -Owner " + itm.getOwner().getName() + "***\n");
				
				//Log error
				app.writeToOutputWindow("Log","\tInterface Block = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log","\tPort = " + elmt.getName() + "  --  Port Type = " + ptType.getName() + "\n");
				app.writeToOutputWindow("Log","\tERROR: The Interface Block " + itm.getName() + " has a port that is typed by itself!\n");
				// Returning at the first match means a block with several self-typed ports logs
				// only the first one found.
				return false;
			}
		}
			
		//====================================RETURNS BOOLEAN================================================================
		return true;
        
                   
    }

    public boolean getCompleteness() {   return true;   }

    public String getDomain()   {   return "DE - Interface Integrity";   }

    public String getMetaclasses()   {       return "interfaceBlock";    }

    public String getName()   {     return "INTBLOCKLOOP: This interface block is part of a loop (ports it owns are typed by interface blocks that lead to looping behavior and pin expansion ad infinitum).";    }

    public String getSeverity()   {      return "Error";    }

    public boolean getShouldCallFromCG()    {       return false;    }

    public void doExit()   {       disconnect();    }

}
