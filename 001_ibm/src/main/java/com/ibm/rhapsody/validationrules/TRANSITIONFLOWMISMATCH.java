/*
 * Checks a transition triggered by a signal event. It passes when some flow that references the
 * trigger's event lists that event among its conveyed items, and fails otherwise. Before any flow
 * search, it passes transitions with no trigger, with a trigger whose operation is not an
 * IRPEvent, with a timeout trigger, or whose event carries a stereotype named changeEvent. A start
 * banner goes to the Log output window for every transition checked, and a detailed error block
 * only on failure; FailedElements is not used.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPInterfaceItem;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.IRPTrigger;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRANSITIONFLOWMISMATCH extends RPExternalCheck
{
	public TRANSITIONFLOWMISMATCH(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    /**
     * The method returns on the first match, so the order of references and conveyed items changes
     * only how long the search takes, not the result.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPTransition tns = (IRPTransition)ElementToCheck;

        // This banner is written before any filtering, so it appears even for transitions that
        // later pass.
        app.writeToOutputWindow("Log", "\n\n***Performing TRANSITIONFLOWMISMATCH Check on state transition: " +
        		tns.getName() +
        		" -Owned by " +
        		tns.getOwner().getName()+
                "***\n"); 
        
        if (tns.getItsTrigger() == null)
        	//this transition has no trigger
        	return true;

        // instanceof is false for null, so this also passes a trigger with no operation, and the
        // getItsOperation calls further down are never made on a missing operation.
        if (!(tns.getItsTrigger().getItsOperation() instanceof IRPEvent))
        	//this is either a call or a timed transition.
        	return true;


        if (tns.getItsTrigger().isTimeout()==1)
        	return true;
        
        IRPCollection stypes = tns.getItsTrigger().getItsOperation().getStereotypes();
        for(int i = 1;i<=stypes.getCount();i++)
        {
        	IRPStereotype myStype = (IRPStereotype)stypes.getItem(i);
        	// A stereotype named exactly changeEvent on the event ends the check with a pass; any
        	// other stereotype is ignored.
        	if (myStype.getName().contentEquals("changeEvent"))
        		return true;
        }

        
        //transition with an item instance event trigger
        IRPTrigger trg = tns.getItsTrigger();
        String trgName = ((IRPModelElement)trg.getItsOperation()).getName();
        String trgType = ((IRPModelElement)trg.getItsOperation()).getMetaClass();

        IRPInterfaceItem trgOp = (IRPInterfaceItem)trg.getItsOperation();
        // getReferences lists the elements that refer to the event, and only the IRPFlow entries
        // among them are examined.
        IRPCollection refs = ((IRPInterfaceItem)trg.getItsOperation()).getReferences();

        for (int a=1;a<=refs.getCount();a++)
        {
        	IRPModelElement myRef = (IRPModelElement)refs.getItem(a);
        	
        	if (myRef instanceof IRPFlow)
        	{
        		IRPFlow myFlow = (IRPFlow) myRef;
        		IRPCollection cons = myFlow.getConveyed();
        		
        		for (int b=1;b<=cons.getCount();b++)
        		{
        			IRPModelElement myIflow = (IRPModelElement)cons.getItem(b);
        			// A match needs the conveyed element itself to equal the event; a flow that
        			// conveys only other items is passed over and the search moves on.
        			if (trgOp.equals(myIflow))
        				return true;
        		}
        	}
        }

            	app.writeToOutputWindow("Log", "\n***Performed TRANSITIONFLOWMISMATCH Check on state transition: " +
                 	 tns.getName() +
                 	 " -Owned by " +
                 	 tns.getOwner().getName()+
                     "***\n");
                app.writeToOutputWindow("Log","\tTransition Source State - "+(String)tns.getItsSource().getName()+"\n");
                app.writeToOutputWindow("Log","\tTransition Target State - "+(String)tns.getItsTarget().getName()+"\n");
                app.writeToOutputWindow("Log","\tTrigger Name = "+(String)trgName+"\n");
                app.writeToOutputWindow("Log","\tTrigger Type = "+(String)trgType+"\n");
                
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
        return "TRANSITIONFLOWMISMATCH: The signal triggering this transition is not conveyed on any related item flows or flow sets.";
    }

    public String getSeverity()
    {
        return "Error";
    }

    public boolean getShouldCallFromCG() {
		return false;
   }
	
	public void doExit()
	{
		this.disconnect();
    }

}
