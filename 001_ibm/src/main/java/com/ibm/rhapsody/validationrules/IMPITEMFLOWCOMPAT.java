package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Check registered for Flow elements. It writes the conveyed items, the direction, and both end
 * ports with their contracts and flow properties to the "Log" output tab.
 */
public class IMPITEMFLOWCOMPAT extends RPExternalCheck{

	public IMPITEMFLOWCOMPAT(IRPExternalCheckRegistry chkReg)    {       connect(chkReg);    }
	
	/**
	 * ElementToCheck is cast to IRPFlow without a test, so the check relies on being registered
	 * only for the "Flow" metaclass.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
		//========================INITIALIZE ENVIRONMENT=====================================
		IRPFlow itm = (IRPFlow) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			
		//Start Log Entry
		app.writeToOutputWindow("Log","\n\n***Performing IMPITEMFLOWCOMPAT Check on Flow: " + itm.getName()
				+ " -Owned by " + itm.getOwner().getName() + "***\n");
		
		//==================================LOGIC OPERATIONS==================================================
		IRPCollection flows = itm.getConveyed(); //gets the flows(Event/flowProperty) from the collaboratingBlocks
		app.writeToOutputWindow("Log","\tNumber of Conveyed Events: " + flows.getCount() + "\n"); //print statement
		
		// Rhapsody collections are indexed from 1, so the loop runs from 1 to getCount inclusive.
		// An empty collection skips the body.
		for(int i=1;i<=flows.getCount();i++) //for loop to run through the flows in the flows list
		{
			IRPModelElement flowItem = (IRPModelElement)flows.getItem(i); //declare as a modelElement
			app.writeToOutputWindow("Log","\t\tEvent Name: " + flowItem.getName() + "\n");
		}
	
		String flowDir = itm.getDirection(); //to determine direction of flow: either toEnd1 or toEnd2
		app.writeToOutputWindow("Log","\tFlow Direction: " + flowDir + "\n");
		
		//for endOne 
		IRPPort endOnePort = itm.getEnd1Port(); //gets the port from end1 of the flow
		if (endOnePort != null) {
			app.writeToOutputWindow("Log","\tendOnePort: " + endOnePort.getName() + "\n");
			app.writeToOutputWindow("Log","\tendOnePort Direction: " + endOnePort.getIsReversed() + "\n");
			// The contract is cast to IRPClass, so a port whose contract is not a class throws a
			// ClassCastException here.
			IRPClass cont1 = (IRPClass)endOnePort.getContract(); //gets the type (in this case a flowcontract)
			app.writeToOutputWindow("Log","\tType: " + cont1.getName() + "\n"); 
			IRPCollection fp1List = cont1.getAttributes(); //gets attributes which defines the FlowProperty
			for(int j=1; j<=fp1List.getCount(); j++)//for loop to run through the list of FlowProperties for endOne
			{
				IRPAttribute att = (IRPAttribute)fp1List.getItem(j); //FlowProperty is derived from attribute
				app.writeToOutputWindow("Log","\t\tFlow Property: " + att.getName() + "\n");
				IRPCollection FP1tagList = att.getAllTags(); 
				// Every tag on the attribute is printed under the direction label, not only a
				// direction tag. An attribute with no tags prints nothing.
				for(int k=1;k<=FP1tagList.getCount();k++)
				{
					IRPModelElement dirFP1 = (IRPModelElement)FP1tagList.getItem(k);
					String dirFP1Val = ((IRPTag)dirFP1).getValue();
					app.writeToOutputWindow("Log","\t\tDirection of Flow Property: " + dirFP1Val + "\n");
				}
			}
		
		}
		//for endTwo
		IRPPort endTwoPort = (IRPPort) itm.getEnd2Port(); //gets the port from end2 of the flow
		if (endTwoPort != null) {
			app.writeToOutputWindow("Log","\tendTwoPort: " + endTwoPort.getName() + "\n");
			app.writeToOutputWindow("Log","\tendTwoPort Direction: " + endTwoPort.getIsReversed() + "\n");
			IRPClass cont2 = (IRPClass) endTwoPort.getContract(); //gets the type (in this case a flowcontract)
			app.writeToOutputWindow("Log","\tType:" + cont2.getName() + "\n");
			IRPCollection fp2List = cont2.getAttributes();
			for(int l=1; l<=fp2List.getCount(); l++) //for loop to run through the list of FlowProperties for endTwo
			{
				IRPAttribute attFP2 = (IRPAttribute) fp2List.getItem(l);
				app.writeToOutputWindow("Log","\t\tFlow Property: " + attFP2.getName() + "\n");
			
				IRPCollection FP2tagList = attFP2.getAllTags();
				// End two uses the same walk as end one, but each tag value is labelled "FP Type".
				for(int m=1;m<=FP2tagList.getCount();m++)
				{
					IRPTag dirFP2 = (IRPTag)FP2tagList.getItem(m);
					app.writeToOutputWindow("Log","\t\tFP Type: " + dirFP2.getValue() + "\n");
				}
			}
		}
		
		boolean Output = false;
		if(flowDir.contains("toEnd1"))
		{
		}

		//====================================RETURNS BOOLEAN================================================================
		return Output;
                   
    }

    public boolean getCompleteness() {   return false;   }

    public String getDomain()   {   return "DE - Flow Integrity";   }

    public String getMetaclasses()   {       return "Flow";    }

    public String getName()   {     return "IMPITEMFLOWCOMPAT: Signal conveyed by a flow set (directly or through the collection of individual item flows) must be able to flow over the source and target ports.";    }

    public String getSeverity()   {      return "Error";    }

    public boolean getShouldCallFromCG()    {       return false;    }

    public void doExit()   {       disconnect();    }
    

}
