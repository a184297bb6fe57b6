package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Check on ObjectFlow elements. A flow between pins with differently named parents passes only
 * when one of its references carries the realize stereotype and is a dependency whose dependent is
 * a Flow.
 */
public class INTERFACENEEDED extends RPExternalCheck{


	public INTERFACENEEDED(IRPExternalCheckRegistry chkReg)    {       connect(chkReg);    }
	
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
		//========================INITIALIZE ENVIRONMENT==============================================
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject actProject = app.activeProject(); //get active project
		
		//Initialize profile and stereotypes
		IRPProfile SEkit = (IRPProfile)actProject.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile"); //get profile
		// The realize stereotype comes from the toolkit profile. Only its name is used later.
		IRPStereotype rlzSt = (IRPStereotype)SEkit.findNestedElementRecursive("realize", "Stereotype");
		
		IRPModelElement itm = ElementToCheck;	
		
		

		//===================================LOGIC OPERATIONS=============================================
		IRPCollection itmStList = itm.getStereotypes(); //Get the stereotypes of the flow
		List<String> itmStypes = new ArrayList<String>();
		// Stereotype names are collected so that ObjectFlow membership is tested by name.
		for(int i=1;i<=itmStList.getCount();i++) //collect all the stereotypes on the flow
		{
			IRPStereotype itmSt = (IRPStereotype) itmStList.getItem(i);
			itmStypes.add(itmSt.getName());
		}
		//if the flow is not an object flow skip it
		if(!itmStypes.contains("ObjectFlow"))
		{ return true;} 
		
		//get the package holding the predefined stereotypes
		IRPPackage PTPkg = (IRPPackage)actProject.findNestedElementRecursive("PredefinedTypes", "Package");
		
		//Get the source and target of the objectFlow
		IRPStateVertex flowSrc = ((IRPTransition)itm).getItsSource();
		IRPStateVertex flowTgt = ((IRPTransition)itm).getItsTarget();
		
		
		//Skip this check based on the following conditions
		if(flowSrc.getMetaClass().contentEquals("ObjectNode") || flowTgt.getMetaClass().contentEquals("ObjectNode"))
		{ 
			return true; 
		}
		if(flowSrc.getMetaClass().contentEquals("Condition") || flowTgt.getMetaClass().contentEquals("Condition") )
		{ return true; }
		if(flowSrc.getMetaClass().contentEquals("JunctionConnector") || flowTgt.getMetaClass().contentEquals("JunctionConnector"))
		{ return true; }
		if(flowSrc.getMetaClass().contentEquals("JoinConnector") || flowTgt.getMetaClass().contentEquals("JoinConnector"))
		{ return true; }
		if(flowSrc.getMetaClass().contentEquals("Fork") || flowTgt.getMetaClass().contentEquals("Fork"))
		{ return true; }
		// A State target passes only if it carries the ActivityFinal stereotype from
		// PredefinedTypes. Any other State target falls through and fails the pin test below.
		if(flowTgt.getMetaClass().contentEquals("State"))
		{ 
			IRPStereotype afSt = (IRPStereotype)PTPkg.findNestedElementRecursive("ActivityFinal", "Stereotype");//get the stereotype for activity final
			IRPCollection tgtStList = flowTgt.getStereotypes(); 
			for(int i=1;i<=tgtStList.getCount();i++)//cycle through the stereotypes
			{
				IRPStereotype idx = (IRPStereotype)tgtStList.getItem(i);
				if(idx.equals(afSt)) //if stereotype is an activity final skip it
				{
					return true;
				}
			}
		}
		// The source is tested before the target, so a flow with neither end a pin reports only
		// the source error.
		if(!flowSrc.getMetaClass().contentEquals("Pin")) 
		//if source is not a pin then return from the method as incorrect as well as write error to output window
		{
			//Start Log Entry
			app.writeToOutputWindow("Log","\n\n***Performed INTERFACENEEDED Check on Object Flow:" + itm.getName() 
								+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			//complete the log with error
			app.writeToOutputWindow("Log","\tObject Flow = "+ itm.getName() + "\n"); 
			app.writeToOutputWindow("Log","\tERROR: Flow source is not a pin!\n");
			return false; //return false as well
		}
		if(!flowTgt.getMetaClass().contentEquals("Pin"))
		//if target is not a pin then return from the method as incorrect as well as write error to output window
		{
			//Start Log Entry
			app.writeToOutputWindow("Log","\n\n***Performed INTERFACENEEDED Check on Object Flow:" + itm.getName() 
					+ " -Owner " + itm.getOwner().getName() + "***\n");
			
			//complete the log with error
			app.writeToOutputWindow("Log","\tObject Flow = "+ itm.getName() + "\n");
			app.writeToOutputWindow("Log","\tERROR: Flow target is not a pin!\n");
			return false;//return false as well
		}
		
		//both ends are pins
		IRPModelElement srcPrnt = flowSrc.getParent(); //get the parent of the object flow source
		IRPModelElement trgtPrnt = flowTgt.getParent();//get the parent of the object flow target
		// Parents are compared by name, so pins under two distinct elements with the same name
		// count as the same owner and pass without an item flow.
		if(!(srcPrnt.getName().contentEquals(trgtPrnt.getName())))
		{
			//Look for a dependency with the realize stereotype whose dependent is an item flow
			IRPCollection refList = itm.getReferences(); //get the references for the objectflow element
			for(int k=1;k<=refList.getCount();k++)
			{
				IRPModelElement ref = (IRPModelElement)refList.getItem(k); //collect the current reference
				IRPCollection stypeList = ref.getStereotypes(); //get the stereotypes tied to the references object
				if(stypeList.getCount()>0)
				{
					for(int j=1; j<=stypeList.getCount();j++)
					{
						IRPStereotype myStype = (IRPStereotype) stypeList.getItem(j);
						// The realize stereotype is matched by name, not identity, so a same-named
						// stereotype from another profile also matches.
						if(myStype.getName().contentEquals(rlzSt.getName()))
						{
							// Any reference carrying that stereotype is cast to IRPDependency.
							IRPModelElement linkedDep = ((IRPDependency)ref).getDependent(); //get the dependent element
							if(linkedDep.getMetaClass().contentEquals("Flow")) //if the dependency is linked to an item flow then return true
							{
								return true;
							}
						}
					}
				}
			}

			// No realizing item flow was found. This failure writes no log entry, unlike the pin
			// failures above.
			return false;
		}
		else
		{
			return true;
		}
    }

    public boolean getCompleteness() {   return false;   }

    public String getDomain()   {   return "DE - Activity Diagram Integrity";   }

    public String getMetaclasses()   {       return "ObjectFlow";    }

    public String getName()   {     return "INTERFACENEEDED: Object flows connecting ends owned by different blocks shall be realized by an item flow.";    }

    public String getSeverity()   {      return "Info";    }

    public boolean getShouldCallFromCG()    {       return false;    }

    public void doExit()   {       disconnect();    }

}
