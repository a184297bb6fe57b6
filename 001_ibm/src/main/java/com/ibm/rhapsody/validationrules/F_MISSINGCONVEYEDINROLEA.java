package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
   The flows realized by this connector do not convey all of the signals into Role A that
are conveyed by the realized connectors in the federated models.  Add signals to the
appropriate items flows in the federation model or remove them from the federated models.
The rule is met if all the items in one set are contained in the other set (superset check)
*/
public class F_MISSINGCONVEYEDINROLEA extends RPExternalCheck {
    /**
       Constructor for the custom check. Its main purpose it
       to register the custom check by calling the connect()
       method
       */
    public F_MISSINGCONVEYEDINROLEA(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);
    }
    /**
       The check method. In case the check failed the "FailedElements"
       collection should be populated with elements that
       caused the failure. The returned value must indicate if the
       check was successful.
       */
    @Override
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
    	
       
         //Now check for realized elements where input events match realized items
    
        /*
         * itm: connector being checked
         */
    				
    	IRPModelElement itm = ElementToCheck;
		// The registry applies this check only to the "connector" metaclass (see getMetaclasses),
		// so the element is cast to a link without a type test.
		IRPLink con = (IRPLink) itm;
		IRPInstance conPrtTo = con.getTo();
		//Logging
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		//Get Profile
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");

    	      	
		//Check if connector is ReadOnly
		IRPUnit itmDepUnit = (IRPUnit) itm;
		// Editable connectors are the ones checked. A read-only connector passes at once, while
		// each realized connector must be read-only further down.
		if (itmDepUnit.isReadOnly() == 1) //if ReadOnly then pass
		{
		return true; 
		}
				
		// With no dependencies there is nothing to compare against, so the check passes.
		IRPCollection conDeps = con.getDependencies();
		
		//If no dependencies, we cant check anything further
		if (conDeps.getCount() == 0)
			{return true;}
		
		List<String> conFlowInEventList = new ArrayList<String>();
		List<String> conFlowOutEventList = new ArrayList<String>();
		List<String> conFlowList = new ArrayList<String>();
		
		List<String> rlzdConFlowInEventList = new ArrayList<String>();
		List<String> rlzdConFlowOutEventList = new ArrayList<String>();
		List<String> rlzdConFlowList = new ArrayList<String>();
		
    			
//------------------- Start checking this item

		//Gather connector info to be compared against
		IRPCollection conRefs = itm.getReferences();
			for (int n=1;n<=conRefs.getCount();n++)		//Gather info on the current connector
			{  
			IRPModelElement conRef = (IRPModelElement) conRefs.getItem(n);
			// A reference named "realization" is taken to be a tag. Its owner's name picks the
			// flows of the connector's owner whose signals are gathered below.
			if (conRef.getName().contentEquals("realization")) //get realization tag info, write list
				{
				IRPTag conReff = (IRPTag) conRef;
					
				IRPModelElement conOwner = itm.getOwner();
				IRPClassifier conOwnerr = (IRPClassifier) conOwner;
				IRPCollection conOwnerrFlowList = conOwnerr.getFlows();
					for (int v=1;v <= conOwnerrFlowList.getCount();v++)//check which flow names match the owner of the realization tag
					{
					
					IRPModelElement conOwnerrFlow = (IRPModelElement) conOwnerrFlowList.getItem(v);
						// Flows are matched by name only, so every flow of the owner with that
						// name is added.
						if (conOwnerrFlow.getName().contentEquals(conReff.getOwner().getName()))
						{
							conFlowList.add(conOwnerrFlow.getName());
						}
					}
					
				
					// conFlowList is not cleared between realization tags, so flows found earlier
					// are read again. The contains tests below keep each event name once, so the
					// lists end up the same.
					for (int index = 0; index < conFlowList.size(); index++) //need to link list and flow and read conveyed events
					{
						System.out.println(conFlowList.get(index));
						
						IRPFlow conFlow=(IRPFlow) conOwner.findNestedElementRecursive(conFlowList.get(index), "Flow");
						// Direction is decided by the name of the flow's second end. A flow ending
						// at the connector's "to" instance counts as inbound, and every other flow
						// counts as outbound.
						if (conFlow.getEnd2().getName().contentEquals(conPrtTo.getName()))
						{
						IRPCollection conFlowInEventColl = conFlow.getConveyed();
							for (int w=1; w <= conFlowInEventColl.getCount();w++)
							{
							IRPModelElement conFlowInEvent = (IRPModelElement) conFlowInEventColl.getItem(w);
							if (!conFlowInEventList.contains(conFlowInEvent.getName()))
							{conFlowInEventList.add(conFlowInEvent.getName());
							}
							}						
							
						   //Inputs
						}
						else
						{
						IRPCollection conFlowOutEventColl = conFlow.getConveyed();
							for (int x=1; x <= conFlowOutEventColl.getCount();x++)
							{
							IRPModelElement conFlowOutEvent = (IRPModelElement) conFlowOutEventColl.getItem(x);
							if (!conFlowOutEventList.contains(conFlowOutEvent.getName()))
							{conFlowOutEventList.add(conFlowOutEvent.getName());
							}
							}
							
							//Outputs
						}
			
						
					}
				}			
			}
			
		       //This is the part that extracts info about realized items


				for (int m=1;m<=conDeps.getCount();m++)		//Compare other connectors
				{
				IRPDependency myDepend = (IRPDependency) conDeps.getItem(m);
				IRPCollection stypes = myDepend.getStereotypes();

				for (int j=1;j<=stypes.getCount();j++)
				{
				IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
				if (myStype.getName().contentEquals(rlzSt.getName()))
				{
					if (!(myDepend.getDependsOn() instanceof IRPLink))
					{
						continue;
					}
					IRPLink linkedDep = (IRPLink) myDepend.getDependsOn();
					IRPInstance rlzdConPrtTo = (IRPInstance) linkedDep.getTo();
					IRPUnit linkedDepUnit = (IRPUnit) linkedDep;
					// An editable realized connector fails the whole check in the else branch.
					if (linkedDepUnit.isReadOnly()==1) {
					
					IRPModelElement linkDepOwner = linkedDep.getOwner();
					IRPClassifier linkDepOwnerr = (IRPClassifier) linkDepOwner;
					IRPCollection linkedDepOwnerFlowList = linkDepOwnerr.getFlows();
				
						for (int t=1;t<=linkedDepOwnerFlowList.getCount();t++)
							{
							
							IRPModelElement linkedDepOwnerFlow = (IRPModelElement) linkedDepOwnerFlowList.getItem(t);								
							// A flow of the realized connector's owner may carry a
							// "realization" tag. Its value is compared with the realized
							// connector's name.
							IRPTag linkedDepOwnerFlowTag = (IRPTag) linkedDepOwnerFlow.getTag("realization");
								//I need to determine which Items realize this connector
								if (linkedDepOwnerFlowTag != null && linkedDepOwnerFlowTag.getValue().contentEquals(linkedDep.getName()))
								{	
								rlzdConFlowList.add(linkedDepOwnerFlow.getName());
								}			
						}						
						
						
						
					for (int index1 = 0; index1 < rlzdConFlowList.size(); index1++) //need to link list and flow and read conveyed events
					{
						System.out.println(rlzdConFlowList.get(index1));
						
						IRPFlow rlzdFlow=(IRPFlow) linkDepOwner.findNestedElementRecursive(rlzdConFlowList.get(index1), "Flow");
						if (rlzdFlow.getEnd2().getName().contentEquals(rlzdConPrtTo.getName()))
						{
						IRPCollection rlzdConFlowInEventColl = rlzdFlow.getConveyed();
							for (int l=1; l <= rlzdConFlowInEventColl.getCount();l++)
							{
							IRPModelElement rlzdConFlowInEvent = (IRPModelElement) rlzdConFlowInEventColl.getItem(l);
							// Realized event names are not deduplicated. containsAll ignores
							// repeats in its argument, so the result is the same.
							rlzdConFlowInEventList.add(rlzdConFlowInEvent.getName());
							//Inputs
							}	
							
							
							//Inputs
						}
						else
						{
						IRPCollection rlzdConFlowOutEventColl = rlzdFlow.getConveyed();
							for (int i=1; i <= rlzdConFlowOutEventColl.getCount();i++)
							{
							IRPModelElement rlzdConFlowOutEvent = (IRPModelElement) rlzdConFlowOutEventColl.getItem(i);
							rlzdConFlowOutEventList.add(rlzdConFlowOutEvent.getName());
							//Outputs
							
				
							}	
						
						}	
					}
					
					
					//Performing the check for this dependency
					if(!conFlowInEventList.containsAll(rlzdConFlowInEventList))
					{				
					// Fails when a realized connector conveys an inbound signal this connector
					// does not, a superset test on the connector's side. Example: realized in {A,
					// B} against connector in {A, C} fails on B, while realized in {A} passes.
					app.writeToOutputWindow("Log","***ERROR: Federated Model Connector Flow Events In do not match Federation Model Connector Flow Events In, fail check***\n\n"	);
					
					// The first failing dependency ends the check, and FailedElements is left
					// empty.
					return false; //bad connector found
					}
					
					// The realized lists are reset so each realize dependency is compared on its
					// own. The connector's own lists are kept for all of them.
					rlzdConFlowList.clear();
					rlzdConFlowInEventList.clear();
					rlzdConFlowOutEventList.clear();
					}//if the realized connector is read-only
				else
							{
					    	app.writeToOutputWindow("Log","\tConnector "+itm.getName()+" is part of the federation model, ERROR\n");
							return false;
							}
				}//if is a realize stereotype
							     
				}
			}
				
		// Reached when every realize-stereotyped dependency passed, or when none carried that
		// stereotype.
		return true;
		
		
    }
 
    /**
       Indicates that this is a complete check
       and it should be marked as pass/fail
       */
    @Override
    public boolean getCompleteness() {
        return true;
    }    
    /**
       Get the domain (category) for the custom check
       */
    @Override
    public String getDomain() {
        return "DE - Model Federation Integrity";
    }    
    /**
       Get the name of the target metaclass for the custom check
       */
    @Override
    public String getMetaclasses() {
        return "connector";
    }    
    /**
       Get the name of the custom check
       */
    @Override    
	public String getName() {
		
		return "F_MISSINGCONVEYEDINROLEA: The flows realized by this connector do not convey all of the signals into Role A that are conveyed by the realized connectors in the federated models.  Add signals to the appropriate items flows in the federation model or remove them from the federated models.";
	}
    
    
    /**
       Indicates the severity of the custom check
       */
    @Override    
	public String getSeverity() {		
		return "Error";
	}    
    /**
       Indicate whether the check() method is going to be called
       from CG wrapper. In such cases the wrapper will append on
       the "Failed" stereotype to the element in case the return
       code of the check method is True.
       */
    @Override    
	public boolean getShouldCallFromCG() {
		return false;
    } 
    
    //--------------------------------------------------------------------------
    /**
       Called when the custom checks are being unloaded
       always disconnect from the external check registry
       */
    @Override
    public void doExit() {
        disconnect();
    };    
}
