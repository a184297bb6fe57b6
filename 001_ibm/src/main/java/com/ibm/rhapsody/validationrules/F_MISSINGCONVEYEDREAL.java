/*
 * Checks a realization dependency from an editable connector to a read-only connector and fails
 * when the target does not carry every signal the source carries in each direction. check finds
 * the source's flows through "realization" tags that reference it. It finds the target's flows
 * through "realization" tag values that name it. It then splits each side's conveyed signal names
 * by whether the flow's second end is that connector's to-part. The target's in and out lists must
 * each contain the source's matching list.
 */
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
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

public class F_MISSINGCONVEYEDREAL extends RPExternalCheck {

    public F_MISSINGCONVEYEDREAL(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    /**
     * Dependencies whose target is not a link, whose source is read-only, or whose target is
     * editable all pass without comparison.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
      

        IRPModelElement itm = ElementToCheck;
        IRPDependency dep = (IRPDependency)itm;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();      
        IRPModelElement depSrc = dep.getDependent();
        IRPModelElement depTrgt = dep.getDependsOn();
		if(!depTrgt.getMetaClass().contentEquals("Link")) {
	    	return true;
	    }
	    IRPLink depSrcc = (IRPLink)depSrc;
	    IRPLink depTrgtt = (IRPLink)depTrgt;
	    IRPUnit depSrcUnit = (IRPUnit) depSrcc;
		// isReadOnly gives 0 for an editable unit; any other value passes here, while the target
		// must give exactly 1.
		if (depSrcUnit.isReadOnly()!=0) {
	    	return true;
	    }
	 	IRPUnit depTrgtUnit = (IRPUnit) depTrgtt;
		if (depTrgtUnit.isReadOnly()!=1) {
	    	return true;
	    }
	    IRPInstance srcConPrtTo = depSrcc.getTo();
	    IRPInstance trgtConPrtTo = depTrgtt.getTo();
	    List<String> srcConFlowInEventList = new ArrayList<String>();
	    List<String> srcConFlowOutEventList = new ArrayList<String>();
	    List<String> trgtConFlowInEventList = new ArrayList<String>();
	    List<String> trgtConFlowOutEventList = new ArrayList<String>();
	    List<String> trgtConFlowList = new ArrayList<String>();
	    IRPCollection srcConRefs = depSrcc.getReferences();
	    for (int n=1; n<=srcConRefs.getCount(); n++) {
         	IRPModelElement srcConRef = (IRPModelElement) srcConRefs.getItem(n);
         	if (srcConRef.getName().contentEquals("realization")) {
	    		IRPTag srcConReff = (IRPTag) srcConRef;
	    		// The flow is looked up by the tag owner's name across the whole active project,
	    		// not only within the connector's owner.
	    		IRPFlow srcConRlzdFlw=(IRPFlow)app.activeProject().findNestedElementRecursive(srcConReff.getOwner().getName(), "Flow");		    			
		    	// A flow whose second end is the source's to-part counts as inbound; every other
		    	// flow counts as outbound.
		    	if (srcConRlzdFlw.getEnd2().getName().contentEquals(srcConPrtTo.getName())) {
                    IRPCollection srcConFlowInEventColl = srcConRlzdFlw.getConveyed();
                    for (int o=1; o<=srcConFlowInEventColl.getCount(); o++) {
                        IRPModelElement srcConFlowInEvent = (IRPModelElement)srcConFlowInEventColl.getItem(o);
                        srcConFlowInEventList.add(srcConFlowInEvent.getName());
                    }
		    	}
			    else {
	    			IRPCollection srcConFlowOutEventColl = srcConRlzdFlw.getConveyed();
			    	for (int p=1; p<=srcConFlowOutEventColl.getCount(); p++) {
						IRPModelElement srcConFlowOutEvent = (IRPModelElement)srcConFlowOutEventColl.getItem(p);
                        srcConFlowOutEventList.add(srcConFlowOutEvent.getName());
                    }
				}
		    }		
	    }
	    // Target flows are the flows of the target connector's owner whose "realization" tag value
	    // equals the target's name; flows without that tag give null and are skipped.
	    IRPModelElement depTrgtOwner = depTrgt.getOwner();
    	    IRPClassifier depTrgtOwnerr = (IRPClassifier)depTrgtOwner;
    	    IRPCollection trgtDepOwnerFlowList = depTrgtOwnerr.getFlows();
    	    for (int t=1; t<=trgtDepOwnerFlowList.getCount(); t++) {
	    		IRPModelElement trgtDepOwnerFlow = (IRPModelElement)trgtDepOwnerFlowList.getItem(t);
				IRPTag trgtDepOwnerFlowTag = (IRPTag)trgtDepOwnerFlow.getTag("realization");
	  			if ( trgtDepOwnerFlowTag != null && trgtDepOwnerFlowTag.getValue().contentEquals(depTrgt.getName()) ) {
					trgtConFlowList.add(trgtDepOwnerFlow.getName());
				}
	    	}
	    	for (int index=0; index<trgtConFlowList.size(); index++) {
                System.out.println(trgtConFlowList.get(index));
				// Looked up again by name within the same owner so that it can be read as an
				// IRPFlow for its ends and conveyed items.
				IRPFlow trgtFlow = (IRPFlow)depTrgtOwnerr.findNestedElementRecursive(trgtConFlowList.get(index),"Flow");
				if (trgtFlow.getEnd2().getName().contentEquals(trgtConPrtTo.getName())) {
                    IRPCollection trgtConFlowInEventColl = trgtFlow.getConveyed();
                    for (int l=1; l<=trgtConFlowInEventColl.getCount(); l++) {
                        IRPModelElement trgtConFlowInEvent = (IRPModelElement)trgtConFlowInEventColl.getItem(l);
                        trgtConFlowInEventList.add(trgtConFlowInEvent.getName());
                    }
                }	
                else {
                	IRPCollection trgtConFlowOutEventColl = trgtFlow.getConveyed();
			        for (int i=1; i<=trgtConFlowOutEventColl.getCount(); i++) {
                        IRPModelElement trgtConFlowOutEvent = (IRPModelElement)trgtConFlowOutEventColl.getItem(i);
                        trgtConFlowOutEventList.add(trgtConFlowOutEvent.getName());
                    }
				} 		
		    }
		   	// Example: source in [s1] and target in [s1, s2] passes; source out [s3] and target
		   	// out [] logs and fails. Order and duplicates do not matter to containsAll, and the in
		   	// test runs first, so an in mismatch is the one reported.
		   	if (trgtConFlowInEventList.containsAll(srcConFlowInEventList)==false){
				   app.writeToOutputWindow("Log", "\nTarget Connector Flows In do not contain all Source Connector Flows In, fail check\n");
	    			return false;
	    	}
    		if (trgtConFlowOutEventList.containsAll(srcConFlowOutEventList)==false){
				    	app.writeToOutputWindow("Log", "\nTarget Connector Flows Out do not contain all Source Connector Flows Out, fail check\n");
					   return false;
   		    }		
	    return true;
    }

    public boolean getCompleteness() {
        return true;
    }

    public String getName() {
        return "F_MISSINGCONVEYEDREAL: The connector that is the target of this realization does not convey all of the signals that are conveyed by the source connector in the federation model.  Add signals to the appropriate items flows in the federated model.";
    }

    public String getMetaclasses() {
		// The registry runs this check on realize elements, which check treats as dependencies
		// whose ends are connectors.
		return "realize";
    }

    public String getSeverity() {
        return "Error";
    }

    //this is where you disconnect 
    public void doExit() {
        disconnect();
    }
 
    public String getDomain() {
        return "DE - Model Federation Integrity";
    }
    
    public boolean getShouldCallFromCG()
    {
         return false;
     }
}
