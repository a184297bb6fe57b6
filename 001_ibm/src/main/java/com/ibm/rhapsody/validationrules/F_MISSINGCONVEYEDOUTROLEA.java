/*
 * Checks an editable connector against the read-only connectors it realizes by comparing the
 * signal names on their item flows. check first collects the flows tied to this connector through
 * "realization" tags. It sorts their conveyed names into an in list, for flows whose second end is
 * the connector's to-part, and an out list for all other flows. It then walks each dependency
 * stereotyped like the profile's realize stereotype and builds the same lists for the realized
 * connector. It fails when this connector's out list lacks any realized out name, and the other
 * methods describe the rule to the registry.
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
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

public class F_MISSINGCONVEYEDOUTROLEA extends RPExternalCheck {

    /**
     * Registers the check with the given registry; doExit undoes this with disconnect.
     */
    public F_MISSINGCONVEYEDOUTROLEA(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    /**
     * Returns true (pass) for read-only connectors and for connectors with no dependencies.
     * Returns false when a realized connector is editable or when out-signal names are missing.
     * ElementToCheck must be both a link and a unit, since it is cast to each.
     */
    @SuppressWarnings("deprecation")
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        IRPModelElement itm = ElementToCheck;
        IRPLink con = (IRPLink)itm;    
        // Part at this connector's to end; a flow whose second end has this name counts as
        // inbound, and any other flow counts as outbound.
        IRPInstance conPrtTo = con.getTo();
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Profile and stereotype are looked up by name on every call; only the stereotype's name
		// is used later, to match dependency stereotypes.
		IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype)SEkit.findNestedElementRecursive("realize", "Stereotype");	    
        IRPUnit itmDepUnit = (IRPUnit)itm;
		// Read-only connectors pass at once, so only connectors that can be edited are judged.
		if (itmDepUnit.isReadOnly()==1) {
	    	return true;
	    }
	    IRPLink linkedDep;
	    IRPInstance rlzdConPrtTo;
	    IRPUnit linkedDepUnit;
	    IRPCollection conDeps=con.getDependencies();
	    if(conDeps.getCount()==0) {
		    return true;
	    }
	    List<String> conFlowInEventList = new ArrayList<String>();
	    List<String> conFlowOutEventList = new ArrayList<String>();
	    List<String> conFlowList = new ArrayList<String>();
	    List<String> rlzdConFlowInEventList = new ArrayList<String>();
	    List<String> rlzdConFlowOutEventList = new ArrayList<String>();
	    List<String> rlzdConFlowList = new ArrayList<String>();
	    // References named "realization" are tags pointing at this connector; each tag's owner
	    // names a flow of the connector's owner that is gathered below.
	    IRPCollection conRefs = itm.getReferences();
	    for (int n=1; n<=conRefs.getCount(); n++) {
         	IRPModelElement conRef = (IRPModelElement) conRefs.getItem(n);
         	if (conRef.getName().contentEquals("realization")) {
	    		IRPTag conReff = (IRPTag) conRef;
	    		IRPModelElement conOwner = itm.getOwner();
                IRPClassifier conOwnerr = (IRPClassifier)conOwner;
                IRPCollection conOwnerrFlowList = conOwnerr.getFlows(); 
                for (int v=1; v<=conOwnerrFlowList.getCount(); v++) {
		    		IRPModelElement conOwnerrFlow = (IRPModelElement)conOwnerrFlowList.getItem(v);
					if ( conOwnerrFlow.getName().contentEquals(conReff.getOwner().getName()) ) {
						conFlowList.add(conOwnerrFlow.getName());
					}
	    		}
			    // conFlowList is not cleared between tags, so with two realization tags the first
			    // flow is walked again; the contains tests keep each signal name once, so the
			    // repeat adds nothing.
			    for (int index=0; index<conFlowList.size(); index++) {
                    System.out.println(conFlowList.get(index)); 
                    IRPFlow conFlow=(IRPFlow)conOwner.findNestedElementRecursive(conFlowList.get(index), "Flow");
					// Example: with to-part p2, a flow whose end2 is p2 puts its signals in the in
					// list, and a flow whose end2 is p1 puts them in the out list.
					if (conFlow.getEnd2().getName().contentEquals(conPrtTo.getName())) {
                    	IRPCollection conFlowInEventColl = conFlow.getConveyed();
                    	for (int w=1; w<=conFlowInEventColl.getCount(); w++) {
                        	IRPModelElement conFlowInEvent = (IRPModelElement)conFlowInEventColl.getItem(w);
                        	if(conFlowInEventList.contains(conFlowInEvent.getName())==false){
                            	conFlowInEventList.add(conFlowInEvent.getName());
                        	}
                    	}
                    }
		    		else {
	    				IRPCollection conFlowOutEventColl = conFlow.getConveyed();
			    		for (int x=1; x<=conFlowOutEventColl.getCount(); x++) {
                    		IRPModelElement conFlowOutEvent = (IRPModelElement)conFlowOutEventColl.getItem(x);
                    		if(conFlowOutEventList.contains(conFlowOutEvent.getName())==false){
                        		conFlowOutEventList.add(conFlowOutEvent.getName());
                    		}
						}
				    }
			    }
			}
	    }
	    // Dependencies whose stereotype name matches the realize stereotype and whose target is a
	    // link identify the realized connectors.
	    for (int m=1; m<=conDeps.getCount(); m++) {
	    	IRPDependency myDepend = (IRPDependency)conDeps.getItem(m);	
			IRPCollection stypes = myDepend.getStereotypes();
    		for (int j=1; j<=stypes.getCount(); j++) {
	    		IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
	    		if ( myStype.getName().contentEquals(rlzSt.getName()) ) {
	    			if ( !(myDepend.getDependsOn() instanceof IRPLink) ) {
	    				continue;
	    			}
	    			linkedDep = (IRPLink)myDepend.getDependsOn();             	  
               	    IRPInstance linkedConPrtTo = ((IRPLink)linkedDep).getTo();      
                   	rlzdConPrtTo = linkedConPrtTo;
                   	linkedDepUnit = (IRPUnit) linkedDep;
					// An editable realized connector fails the whole check at once, without
					// writing a log message.
					if (linkedDepUnit.isReadOnly()!=1) {
					    return false;
				    } 
					IRPModelElement linkDepOwner = linkedDep.getOwner();
                    IRPClassifier linkDepOwnerr = (IRPClassifier) linkDepOwner;
                                       
                    // The realized connector's flows are the owner's flows whose "realization" tag
                    // value equals that connector's name, the reverse of the reference lookup used
                    // above.
                    IRPCollection linkedDepOwnerFlowList = linkDepOwnerr.getFlows();
                    for (int t=1; t<=linkedDepOwnerFlowList.getCount(); t++) {
                    	IRPModelElement linkedDepOwnerFlow = (IRPModelElement)linkedDepOwnerFlowList.getItem(t);
  		    			IRPTag linkedDepOwnerFlowTag = (IRPTag)linkedDepOwnerFlow.getTag("realization");
  		    			if ( linkedDepOwnerFlowTag != null && linkedDepOwnerFlowTag.getValue().contentEquals(((IRPLink)linkedDep).getName()) ) {
		    				rlzdConFlowList.add(linkedDepOwnerFlow.getName());
						} 
	    			} 
	    			for (int index=0; index<rlzdConFlowList.size(); index++) {
                		System.out.println(rlzdConFlowList.get(index));
						IRPFlow rlzdFlow = (IRPFlow) linkDepOwner.findNestedElementRecursive(rlzdConFlowList.get(index), "Flow");
						if (rlzdFlow.getEnd2().getName().contentEquals(rlzdConPrtTo.getName())) {
							IRPCollection rlzdConFlowInEventColl = rlzdFlow.getConveyed();
                    		for (int l=1; l<=rlzdConFlowInEventColl.getCount(); l++) {
                        		IRPModelElement rlzdConFlowInEvent = (IRPModelElement)rlzdConFlowInEventColl.getItem(l);
                        		// No duplicate filtering here; containsAll ignores repeats, so
                        		// duplicates do not change the result.
                        		rlzdConFlowInEventList.add(rlzdConFlowInEvent.getName());
                    		}
                    	}	
                    	else {
                    		IRPCollection rlzdConFlowOutEventColl = rlzdFlow.getConveyed();
			        		for (int i=1; i<=rlzdConFlowOutEventColl.getCount(); i++) {
                        		IRPModelElement rlzdConFlowOutEvent = (IRPModelElement)rlzdConFlowOutEventColl.getItem(i);
                        		rlzdConFlowOutEventList.add(rlzdConFlowOutEvent.getName());
						    }
						} 		
					}			                
            } 
            // Runs after every stereotype of every dependency; for a non-matching stereotype the
            // realized lists are empty, and containsAll of an empty list is true. Example: own out
            // [s1, s2] and realized out [s1, s3] leaves s3 missing, so the check logs and fails.
            if (conFlowOutEventList.containsAll(rlzdConFlowOutEventList)==false){
                    app.writeToOutputWindow("Log", "***ERROR: Federated Model Connector Flow Events Out do not match Federation Model Connector Flow Events Out, fail check***\n\n");
                    return false;               
            }
            else {
            // Clearing makes each realized connector compare on its own signals rather than on a
            // running total.
            rlzdConFlowList.clear();
               rlzdConFlowInEventList.clear();
               rlzdConFlowOutEventList.clear();
            }	
			}
	    }
	    return true;
    }
    	
    public boolean getCompleteness() {
        return true;
    }

    /**
     * Returns the check id followed by the text describing a failure.
     */
    public String getName() {
        return "F_MISSINGCONVEYEDOUTROLEA: The flows realized by this connector do not convey all of the signals out of Role A that are conveyed by the realized connectors in the federated models.  Add signals to the appropriate items flows in the federation model or remove them from the federated models.";
    }

    /**
     * The check applies to connectors, which matches the IRPLink cast in check.
     */
    public String getMetaclasses() {
		return "connector";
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
