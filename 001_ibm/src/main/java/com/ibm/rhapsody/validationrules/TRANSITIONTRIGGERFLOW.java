/*
 * Checks a signal-triggered transition for a realize link to an item flow. Among the elements that
 * reference the transition, it looks for one carrying a stereotype with the same name as the
 * toolkit profile's realize stereotype, and passes when that dependency's dependent element has
 * metaclass Flow. Before that search it passes transitions with no trigger, with a trigger whose
 * operation is not an IRPEvent, with a timeout trigger, or whose event carries a stereotype named
 * changeEvent. A failure is logged to the Log output window at Info severity, and FailedElements
 * is not used.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.IRPTrigger;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRANSITIONTRIGGERFLOW extends RPExternalCheck
{
	public TRANSITIONTRIGGERFLOW(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();

    	    	
    	//find the realize stereotype
    	IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
    	// The profile and the stereotype are looked up by name on every call, before the
    	// transition is examined; only the stereotype's name is used later.
    	IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
    	
        IRPTransition tns = (IRPTransition)ElementToCheck;
        if (tns.getItsTrigger() == null)
        	//this transition has no trigger
        	return true;

        if (!(tns.getItsTrigger().getItsOperation() instanceof IRPEvent))
        	//this is either a call or a timed transition.
        	return true;

        if (tns.getItsTrigger().isTimeout()==1)
        	return true;
        
        // skip triggers whose signal is a changeEvent
        IRPCollection stypes = tns.getItsTrigger().getItsOperation().getStereotypes();
        for(int i = 1;i<=stypes.getCount();i++)
        {
        	IRPStereotype myStype = (IRPStereotype)stypes.getItem(i);
        	if (myStype.getName().contentEquals("changeEvent"))
        		return true;
        }

        //transition with an item instance event trigger
        IRPTrigger trg = tns.getItsTrigger();
        String trgName = ((IRPModelElement)trg.getItsOperation()).getName();
        String trgType = ((IRPModelElement)trg.getItsOperation()).getMetaClass();
        // References are taken from the transition itself, not from its event.
        IRPCollection refs = tns.getReferences();
        
        // a transition that nothing references cannot be related to an item flow
        if (refs.getCount() == 0)
        	return false;
        
        // A zero count has already returned false above without writing to the output window,
        // unlike the failure path at the end of the method.
        for (int m = 1;m<=refs.getCount();m++)
        {
        	IRPModelElement myRef = (IRPModelElement)refs.getItem(m);
        
        	IRPCollection stypeList = myRef.getStereotypes();
        	for (int j = 1;j<=stypeList.getCount();j++)
        	{	
        		IRPStereotype myStype = (IRPStereotype)stypeList.getItem(j);
        		// Matching is by stereotype name, so any stereotype that shares the realize
        		// stereotype's name qualifies, whatever profile it comes from.
        		if (myStype.getName().contentEquals(rlzSt.getName())) 
        		{
                	// A referencing element with that stereotype is treated as an IRPDependency,
                	// and its dependent side must report metaclass Flow for the transition to
                	// pass.
                	IRPDependency dep = (IRPDependency) myRef;
                	IRPModelElement refDep = dep.getDependent();
                	
                	if (refDep.getMetaClass().contentEquals("Flow"))
                		return true;
        		}
        	}
        }
                // This block is reached when no referencing dependency leads to a Flow, so it is
                // logged at most once per transition.
                app.writeToOutputWindow("Log", "\n***Performed TRANSITIONTRIGGERFLOW Check on state transition: " +
                 	 tns.getName() +
                 	 " -Owned by " +
                 	 tns.getOwner().getName()+
                     "***\n");
                app.writeToOutputWindow("Log","\tTransition Source State - "+tns.getItsSource().getName()+"\n");
                app.writeToOutputWindow("Log","\tTransition Target State - "+tns.getItsTarget().getName()+"\n");
                app.writeToOutputWindow("Log","\tTrigger Name = "+trgName+"\n");
                app.writeToOutputWindow("Log","\tTrigger Type = "+trgType+"\n");
                
                app.writeToOutputWindow("Log","\tERROR: State Machine Transition -"+tns.getName() + 
                                                "- is triggerd by a signal with no corresponding item flow"+"\n\n");
               
	//this transition takes an item instance event but does not have any related item flows
	return false;
    }


    public boolean getCompleteness() {
        return false;
    }

    public String getDomain() {
        return "DE - State Machine Integrity";
    }

    public String getMetaclasses()
   {
         return "Transition";
    }

    public String getName()
    {
        return "TRANSITIONTRIGGERFLOW: This state transition is triggered by a signal but is not associated with any item flows or flow sets.";
    }

    public String getSeverity()
    {
        // Info, unlike the Error severity that the other checks here report.
        return "Info";
    }

    public boolean getShouldCallFromCG() {
		return false;
   }
	
	public void doExit()
	{
		this.disconnect();
    }

}
