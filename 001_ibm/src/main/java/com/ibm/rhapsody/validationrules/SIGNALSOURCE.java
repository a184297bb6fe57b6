package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPInterfaceItem;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPVariable;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Info-level check on Events. It passes when a flow referencing the event has an end-1 type that
 * owns an operation taking an argument typed by a classifier with the event's name.
 */
public class SIGNALSOURCE extends
        RPExternalCheck {
    public SIGNALSOURCE(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }


    /**
     * Returns true at the first matching argument. An event with no references, no Flow
     * references, or no matching argument is logged and fails.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPCollection refList = itm.getReferences();
        	for (int i=1; i<=refList.getCount();i++) {
        		IRPModelElement ref = (IRPModelElement) refList.getItem(i);
        		//only references that are flows are considered
        		String refMeta = ref.getMetaClass();
        		// The metaclass name must be exactly "Flow". Other referencing elements are
        		// skipped.
        		if (refMeta.contentEquals("Flow")) {
        			//if flow, get source end of flow
        			IRPModelElement part = ((IRPFlow) ref).getEnd1();
                    //get type of part
                    IRPModelElement type = (part instanceof IRPRelation) ? ((IRPRelation) part).getOtherClass() : part;
                    //get list of operations on type
                    IRPCollection opList = type.getNestedElementsByMetaClass("Operation", 0);
                    for (int j=1; j<=opList.getCount(); j++) {
                    	IRPModelElement op = (IRPModelElement) opList.getItem(j);
                    	//get parameters of the operations
                    	IRPCollection argList = ((IRPInterfaceItem) op).getArguments();
                    	for (int k=1; k<=argList.getCount(); k++) {
                    		IRPModelElement arg = (IRPModelElement) argList.getItem(k);
                    		//get type of parameter
                    		IRPClassifier argType = ((IRPVariable) (arg)).getType();
                    		// Matching is by name only. A same-named classifier in another package
                    		// also satisfies the check.
                    		if (argType.getName().contentEquals(itm.getName())) {
                    			return true;
                    		}
                    	}
                    }
        		}
        	}
        	
        // Print an error if nothing is found
        app.writeToOutputWindow("Log","\n\n***Performed SIGNALSOURCE Check on event:"+itm.getName()+"***\n");
        app.writeToOutputWindow("Log","\tEvent = "+itm.getName()+"\n");
        app.writeToOutputWindow("Log","\tERROR: Event "+itm.getName()+" is not an output of any operations.\n");
        return false;
    }

    /**
    * Disconnects this check from the check registry.
    */
    public void doExit() {
        disconnect();
    }

    /**
    * @return this external check name
    */
    public String getName() {
        return "SIGNALSOURCE: This signal is conveyed on an interface but it (or its general classifier) is not an output of any operations.  Signals that flow out of external blocks or that type flow properties are exempt.";
    }

    /**
	*  @return metaclasses for which this external check is executed
	*/
    public String getMetaclasses() {
        return "Event";
    }

    /**
     * @return true  if call from consistency graph is enabled by default
     *         false if call from consistency graph is disabled by default
     */
    public boolean getShouldCallFromCG() {
        return false;
    }

    /**
    * @return this check's domain name
    */
    public String getDomain() {
        return "DE - Interface Integrity";
    }

    /**
    * @return this check's severity (e.g. "Info/Warning/Error")
    */
    public String getSeverity() {
        return "Info";
    }

    /**
    * @return this check's completeness setting
    */
    public boolean getCompleteness() {
        return true;
    }

}
