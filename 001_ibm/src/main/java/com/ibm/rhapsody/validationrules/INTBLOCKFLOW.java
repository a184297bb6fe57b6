/*
 * Fails an interface block that owns neither a port nor a flow-property attribute, logging the
 * reason to the "Log" tab. check counts ports and attributes first, and any port passes the block
 * at once. Only a block with attributes but no ports has those attributes searched for the
 * flowProperty stereotype taken from the SysML profile. Completeness is reported true, unlike the
 * pin rule.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class INTBLOCKFLOW extends RPExternalCheck{

	public INTBLOCKFLOW(IRPExternalCheckRegistry chkReg)    {       connect(chkReg);    }
	
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
		//===========================INITIALIZE ENVIRONMENT================================
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		//=============================LOGIC OPERATIONS=========================================
		IRPCollection PortList = itm.getNestedElementsByMetaClass("Port", 0);
		IRPCollection attList = itm.getNestedElementsByMetaClass("Attribute", 0);
		// Worked cases: 0 ports and 0 attributes fails here without touching the SysML profile; 1
		// port and 0 attributes passes on the next branch; 0 ports and 3 attributes falls through
		// to the stereotype search.
		if((PortList.getCount() ==0) && (attList.getCount() ==0))
		{
			//Start Log Entry
			app.writeToOutputWindow("Log","\n\n***Performed INTBLOCKFLOW Check on Interface Block:" + itm.getName() 
					+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			//Log error
			app.writeToOutputWindow("Log","\tInterface Block = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Interface Block " + itm.getName() + " does not own a flow property or port!\n");
			return false;
		}
		else if(PortList.getCount() >=1) { return true; }
		else
		{
			//check attributes for stereotype Flowproperty
			IRPProject actProject = app.activeProject();
				
			//Initialize stereotype
			IRPProfile SysMLprofile = (IRPProfile)actProject.findNestedElementRecursive("SysML", "Profile");
			// The profile and the stereotype are resolved only in this branch, so blocks decided
			// by their ports never need the SysML profile to be present.
			IRPStereotype fpSt = (IRPStereotype)SysMLprofile.findNestedElementRecursive("flowProperty", "Stereotype");
			for(int i=1;i<=attList.getCount();i++)
			{
				IRPModelElement idx = (IRPModelElement)attList.getItem(i);
				IRPCollection stList = idx.getStereotypes();
				for(int j=1;j<=stList.getCount();j++)
				{
					IRPStereotype chk = (IRPStereotype)stList.getItem(j);
					// The first attribute carrying flowProperty ends the search with a pass;
					// reaching the end of the loop means no attribute had it, and the same error
					// as the empty case is logged.
					if(chk.equals(fpSt)) { return true; }
				}
				//an attribute may carry more than one stereotype, so all of them are checked
			}
			//Start Log Entry
			app.writeToOutputWindow("Log","\n\n***Performed INTBLOCKFLOW Check on Interface Block:" + itm.getName() 
					+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			//Log error
			app.writeToOutputWindow("Log","\tInterface Block = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Interface Block " + itm.getName() + " does not own a flow property or port!\n");
			return false;
		}
		   		
    }

    public boolean getCompleteness() {   return true;   }

    public String getDomain()   {   return "DE - Interface Integrity";   }

    public String getMetaclasses()   {       return "interfaceBlock";    }

    public String getName()   {     return "INTBLOCKFLOW: Interface blocks must own at least one flow property or port.";    }

    public String getSeverity()   {      return "Error";    }

    public boolean getShouldCallFromCG()    {       return false;    }

    public void doExit()   {       disconnect();    }

}
