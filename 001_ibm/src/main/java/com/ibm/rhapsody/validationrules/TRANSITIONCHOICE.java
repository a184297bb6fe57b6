/*
 * Checks one connector. When it is a condition connector, each outgoing transition with no guard
 * is logged to the Log output window and added to FailedElements, and the check returns false if
 * at least one such transition was found. Connectors that are not condition connectors pass
 * without inspection. The getters describe the check as an Error in the state machine integrity
 * domain, applied to the Condition metaclass.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConnector;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRANSITIONCHOICE extends RPExternalCheck
{
	public TRANSITIONCHOICE(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();
        boolean isMissingGuard =false;

        IRPConnector itm = (IRPConnector)ElementToCheck;

        
        // isConditionConnector returns an int flag, so it is compared with 1 rather than used as a
        // boolean.
        if (itm.isConditionConnector()==1)
        {
        	IRPCollection outs = itm.getOutTransitions();
        	
        	// Indices run from 1 to getCount inclusive. The loop does not stop at the first
        	// unguarded transition, so every one is logged and collected before the result is
        	// decided.
        	for (int i=1;i<=outs.getCount();i++) 
        	{
        		IRPTransition trn = (IRPTransition) outs.getItem(i);
        		if (trn.getItsGuard() == null)
        		{
                	app.writeToOutputWindow("Log", "\n***Performed TRANSITIONCHOICE Check on Connector Node:" +
                            itm.getName() + " - " +
                            itm.getMetaClass()+
                            "***\n");
                    app.writeToOutputWindow("Log","\tTransition Target = "+trn.getItsTarget().getName()+"\n");

                    app.writeToOutputWindow("Log","\tERROR: Connector output transition " + (String)trn.getName()+
                                                  " does not have a guard"+"\n\n");
                    FailedElements.addItem(trn);
                    isMissingGuard = true;
        		}
        	}
        }

        if (isMissingGuard)
			return false;
		else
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
         return "Condition";
    }

    public String getName()
    {
        return "TRANSITIONCHOICE: All condition connector outputs on a state machine must have a guard.";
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
