/*
 * Checks one transition. Default transitions pass, as do transitions that leave a junction,
 * condition or enter/exit connector. Any other transition fails only when it has neither a trigger
 * nor a guard. A failure logs the transition, its owner, source and target to the Log output
 * window and returns false without adding to FailedElements.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRANSITIONTRIGGER extends RPExternalCheck
{
	public TRANSITIONTRIGGER(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    /**
     * The element is cast to IRPTransition without a check, which matches the Transition metaclass
     * returned by getMetaclasses.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPTransition tns = (IRPTransition)ElementToCheck;
        
        // isDefaultTransition is an int flag, so it is compared with 1.
        if (tns.isDefaultTransition() == 1)
        	return true;
        
        // Sources are told apart by their metaclass name string, so each name must match exactly;
        // a source of any other metaclass falls through to the trigger test.
        if (tns.getItsSource().getMetaClass().contentEquals("JunctionConnector"))
        	return true;
        
        if (tns.getItsSource().getMetaClass().contentEquals("Condition"))
        	return true;

        if (tns.getItsSource().getMetaClass().contentEquals("EnterExit"))
        	return true;
        
        // A guard alone is enough to pass; only a transition with neither a trigger nor a guard is
        // reported.
        if (tns.getItsTrigger() == null && tns.getItsGuard() == null)
        {
                app.writeToOutputWindow("Log", "\n\n***Performed TRANSITIONTRIGGER Check on state transition: " +
                   			   tns.getName() +
                   			   " -Owned by " +
                   			   tns.getOwner().getName()+
                   			   "***\n");
                app.writeToOutputWindow("Log","\tTransition Source State - "+tns.getItsSource().getName()+"\n");
                app.writeToOutputWindow("Log","\tTransition Target State - "+tns.getItsTarget().getName()+"\n");
                app.writeToOutputWindow("Log","\tERROR: State Machine Transition -"+tns.getName() + 
                "- has no trigger"+"\n");
      
                return false;
        }
        return true;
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
        return "TRANSITIONTRIGGER: All state machine transitions must have triggers (except pseudostates)";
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
