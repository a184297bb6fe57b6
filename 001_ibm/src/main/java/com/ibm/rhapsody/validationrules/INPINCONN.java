/*
 * Validates a pin as an input pin fed only by object flows, returning true to pass and false to
 * fail. check first exempts pins whose direction is Out or InOut and parameter pins. It then fails
 * a pin with any outgoing transition, then one with no incoming transition, and finally one whose
 * incoming transitions carry a stereotype other than the ObjectFlow stereotype found under
 * PredefinedTypes. Each failure writes a header and an error line to the "Log" output tab before
 * returning, and passing pins log nothing. The remaining methods give the registry the rule's
 * domain, metaclass, description and severity, and doExit disconnects what the constructor
 * connected.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class INPINCONN extends RPExternalCheck{

	public INPINCONN(IRPExternalCheckRegistry chkReg)    {       connect(chkReg);    }
	
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
		//===========================INITIALIZE ENVIRONMENT================================
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();	
		
		//=============================LOGIC OPERATIONS=========================================
		IRPModelElement itm = ElementToCheck;
		IRPProject actProject = app.activeProject();
		
		//Initialize stereotype
		IRPPackage PTPkg = (IRPPackage)actProject.findNestedElementRecursive("PredefinedTypes", "Package");
		// The stereotype is looked up on every call, before any exemption is tested, so even
		// exempted pins rely on the PredefinedTypes package and this lookup resolving.
		IRPStereotype objSt = (IRPStereotype)PTPkg.findNestedElementRecursive("ObjectFlow", "Stereotype");
		
		//Check to see if an input pin
		String pinDir = ((IRPPin)itm).getPinDirection();
		// getIsParameter returns an int flag; 1 marks a parameter pin, and it is compared against
		// actPar below.
		int pinPar = ((IRPPin)itm).getIsParameter();
		int actPar = 1;
		if(pinDir.contentEquals("Out") || pinDir.contentEquals("InOut"))
		{ return true;} //Returns true automatically because it's not dealing with an Input pin
		else if(pinPar == actPar) 
		{ return true;} //Returns true automatically because parameter pins are exempt

		//Otherwise
		IRPCollection InElList = ((IRPStateVertex) itm).getInTransitions();
		IRPCollection OutElList = ((IRPStateVertex) itm).getOutTransitions();
		// Outgoing transitions are tested before incoming ones, so a pin that has an outgoing flow
		// and no incoming flow reports only the outgoing-flow error.
		if(OutElList.getCount()>0)
		{
			//Start log entry
			app.writeToOutputWindow("Log","\n\n***Performed INPINCONN Check on Pin:" + itm.getName() 
					+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			app.writeToOutputWindow("Log","\tPin = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Pin " + itm.getName() + " has outgoing object flows!\n");
			return false;
		}
		if(InElList.getCount()==0)
		{
			//Start log entry
			app.writeToOutputWindow("Log","\n\n***Performed INPINCONN Check on Pin:" + itm.getName() 
					+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			//Continue log entry as error message
			app.writeToOutputWindow("Log","\tPin = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: The Pin " + itm.getName() + " has no incoming object flows!\n");
			return false;
		}
		
		for(int i=1;i<=InElList.getCount();i++)//Collect all stereotypes and check to see if any are not objectFlow stereotypes
		{
			IRPModelElement idx = (IRPModelElement)InElList.getItem(i);
			IRPCollection stList = idx.getStereotypes();
			for(int j=1;j<=stList.getCount();j++)
			{
				// A transition with no stereotypes never enters this loop and so passes; one
				// tagged ObjectFlow plus any other stereotype fails on that other stereotype.
				if(!stList.getItem(j).equals(objSt)) //if its a stereotype other than objectFlow
				{
					//Start log entry
					app.writeToOutputWindow("Log","\n\n***Performed INPINCONN Check on Pin:" + itm.getName() 
							+ " -Owner " + itm.getOwner().getName() + "***\n");
					
					app.writeToOutputWindow("Log","\tPin = " + itm.getName() + "\n");
					app.writeToOutputWindow("Log","\tERROR: The Pin " + itm.getName() + " has control flows!\n");
					return false;
				}
			}
		}	
		
		//====================================RETURNS BOOLEAN================================================================
		return true;
                   
    }

    public boolean getCompleteness() {   return false;   }

    public String getDomain()   {   return "DE - Activity Diagram Integrity";   }

    public String getMetaclasses()   {       return "Pin";    }

    public String getName()   {     return "INPINCONN: Input pins must have an incoming object flow (target pins are exempt from this rule).";    }

    public String getSeverity()   {      return "Error";    }

    public boolean getShouldCallFromCG()    {       return false;    }

    public void doExit()   {       disconnect();    }
}
