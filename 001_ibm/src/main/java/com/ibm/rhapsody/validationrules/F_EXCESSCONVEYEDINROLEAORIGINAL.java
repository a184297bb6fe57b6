/*
 * Runs a Rhapsody validation on a connector and fails it when the connector's flows convey inbound
 * events that the connectors it realizes in read-only models do not convey. First it gathers the
 * event names conveyed by every flow that refers to the connector through a "realization" tag.
 * Each event is sorted as inbound or outbound by comparing the flow's second end with the
 * connector's To instance. Then, for each dependency whose stereotype has the same name as the
 * profile's "realize" stereotype, it follows the dependency to the target connector, which must be
 * read-only. It collects and sorts that connector's realizing flows the same way and requires the
 * target's inbound names to include all of the checked connector's inbound names. The connector's
 * own event lists persist across dependencies, while the target-side lists are emptied after each
 * dependency passes.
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

/**
 * A check plugged into the Rhapsody external check registry: the getters below supply the text,
 * severity, domain and metaclass the registry shows and filters on, and check does the actual
 * work.
 */
public class F_EXCESSCONVEYEDINROLEAORIGINAL extends RPExternalCheck {

    /**
     * Registers this check with the registry; doExit undoes it with disconnect, so the two calls
     * must stay paired.
     */
    public F_EXCESSCONVEYEDINROLEAORIGINAL(IRPExternalCheckRegistry chkReg) {
        connect(chkReg); // Connect to application
    }

    /**
     * Returns true when the connector passes and false on the first failing dependency; the method
     * returns early from several branches, so code placed after a return in a branch never runs
     * for that case.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        // Only assigned right before each false or true return; it carries no state between steps.
        boolean ConnectorFlowPass = false;
        
        //Rhapsody Application Variables
        IRPModelElement itm = ElementToCheck;
        // The cast relies on the element being a connector, the metaclass that getMetaclasses
        // names; the From and To instances read here drive the direction test for the checked
        // connector.
        IRPLink con = (IRPLink) itm;     
        IRPInstance conPrtFrom = con.getFrom();
        IRPInstance conPrtTo = con.getTo();
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // The profile and its realize stereotype are looked up by name in the active project on
        // every call; later only the stereotype's name is compared, not the stereotype object.
        IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
        IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
        
        //local variables
        List<String> conFlowInEventList = new ArrayList<String>();
        List<String> conFlowOutEventList = new ArrayList<String>();
        // The three rlzd lists describe one target connector at a time and are cleared after a
        // dependency passes, so each dependency is judged on its own flows.
        List<String> rlzdConFlowInEventList = new ArrayList<String>();
        List<String> rlzdConFlowOutEventList = new ArrayList<String>();
        List<String> rlzdConFlowList = new ArrayList<String>();
        // Declared outside the loops and overwritten on each pass; their values from one
        // dependency are not read by the next.
        IRPTag linkedDepOwnerFlowTag = null;
        IRPClassifier linkDepOwnerr= null;
        IRPModelElement linkDepOwner = null;
        IRPCollection linkedDepOwnerFlowList = null;
        IRPModelElement linkedDepOwnerFlow = null;
        IRPModelElement rlzdConFlowInEvent = null;
        IRPCollection rlzdConFlowInEventColl = null;

        app.writeToOutputWindow("Log","\n\n***Performing F_EXCESSCONVEYEDINROLEA Check on next Connector:"+itm.getName()+" - "+itm.getMetaClass()+"***\n");
        app.writeToOutputWindow("Log","\tConnector: "+con.getName()+"\n");

        //Check if the element is read only
        IRPUnit itmDepUnit = (IRPUnit)itm;
        // isReadOnly returns an int, and 1 means read-only; a read-only connector passes without
        // any of its flows or dependencies being inspected.
        if (itmDepUnit.isReadOnly() == 1) //If the connector is read only, don't need to check
        {
                app.writeToOutputWindow("Log","\t**The connector is read only, pass check**\n");
                return true;
        }
        else // Connector is read/write, continue;
        {
                app.writeToOutputWindow("Log","\tConnector "+itm.getName()+" is part of the federation model, continue\n");
                // With no dependencies there is nothing to compare against, so the connector
                // passes.
                IRPCollection conDeps = con.getDependencies(); // Get list of dependencies on the element;
                if (conDeps.getCount() == 0) // No Dependencies on Connector
                {
                        app.writeToOutputWindow("Log","\tConnector has no dependencies, pass check\n\n");
                        return true;
                }
                else // Connector has dependencies continue                        
                {
                        app.writeToOutputWindow("Log","\t\tConnector From: "+conPrtFrom.getName()+"\n");
                        app.writeToOutputWindow("Log","\t\tConnector To: "+conPrtTo.getName()+"\n");

                        //Save connector references to a variable
                        IRPCollection conRefs = itm.getReferences();
                        // Rhapsody collections are 1-based, so the loops run from 1 to getCount
                        // inclusive.
                        for (int n = 1; n <= conRefs.getCount(); n++)
                        {
                                IRPModelElement conRef = (IRPModelElement) conRefs.getItem(n);
                                app.writeToOutputWindow("Log","\t\tConnector Reference: "+conRef.getName()+"\n");
                                if (conRef.getName().contentEquals("realization"))
                                {
                                        IRPTag conReff = (IRPTag) conRef;
                                        app.writeToOutputWindow("Log","\t\t\tConnector Reference Tag: "+conReff.getValue()+"\n");
                                        app.writeToOutputWindow("Log","\t\t\tConnector Reference Tag Owner: "+conReff.getOwner().getName()+"\n");
                                        // The realized flow is the tag's owner itself.
                                        IRPFlow conRlzdFlw = (IRPFlow) conReff.getOwner();
                                        app.writeToOutputWindow("Log","\t\t\tConnector Realized Flow:"+conRlzdFlw.getName()+"\n");
                                        app.writeToOutputWindow("Log","\t\t\tConnector Realized Flow End 2:"+conRlzdFlw.getEnd2().getName()+"\n");
                                        // Direction is decided by name. For a connector from A to
                                        // B, a flow whose second end is named B adds its events to
                                        // the inbound list, and one whose second end is A adds
                                        // them to the outbound list. Any other end name also
                                        // counts as outbound.
                                        if (conRlzdFlw.getEnd2().getName().contentEquals(conPrtTo.getName()))
                                        {
                                                app.writeToOutputWindow("Log","\t\t\tConnector Flow Direction: To\n");
                                                IRPCollection conFlowInEventColl = conRlzdFlw.getConveyed();
                                                for (int o = 1 ; o <= conFlowInEventColl.getCount() ; o++)
                                                {
                                                        IRPModelElement conFlowInEvent = (IRPModelElement) conFlowInEventColl.getItem(o);
                                                        app.writeToOutputWindow("Log","\t\t\tConnector Flow Event Name: "+conFlowInEvent.getName()+"\n");
                                                        // Only names are stored; if two realizing flows
                                                        // convey the same event, the name appears twice,
                                                        // which does not affect the later containsAll test.
                                                        conFlowInEventList.add(conFlowInEvent.getName());                                                                
                                                }
                                        } else
                                        {
                                                app.writeToOutputWindow("Log","\t\t\tConnector Flow Direction: From\n");
                                                IRPCollection conFlowOutEventColl = conRlzdFlw.getConveyed();
                                                for (int p = 1 ; p <= conFlowOutEventColl.getCount() ; p++)
                                                {
                                                        IRPModelElement conFlowOutEvent = (IRPModelElement) conFlowOutEventColl.getItem(p);
                                                        app.writeToOutputWindow("Log","\t\t\tConnector Flow Event Name: "+conFlowOutEvent.getName()+"\n");
                                                        conFlowOutEventList.add(conFlowOutEvent.getName());
                                                }
                                        }
                                }
                        }

                        //Add the logging of the connector flows in and out event list.
                        app.writeToOutputWindow("Log","\nFederation Model Connector Flow In Event List: "+conFlowInEventList+"\n");
                        app.writeToOutputWindow("Log","Federation Model Connector Flow In Event List Size: "+conFlowInEventList.size()+"\n\n");
                        app.writeToOutputWindow("Log","Federation Model Connector Flow Out Event List: "+conFlowOutEventList+"\n");
                        app.writeToOutputWindow("Log","Federation Model Connector Flow Out Event List Size: "+conFlowOutEventList.size()+"\n\n");

                        // Second pass over the same dependencies; a dependency that has no
                        // stereotype named like the realize stereotype is skipped entirely and
                        // cannot fail the check.
                        for (int m = 1; m <= conDeps.getCount(); m++)
                        {
                                // Get the next available dependency
                                IRPDependency myDepend = (IRPDependency) conDeps.getItem(m);
                                // Print the name of the dependency and its metaclass as well as the owner
                                app.writeToOutputWindow("Log","\tDep Name: "+myDepend.getName()+"\n");
                                app.writeToOutputWindow("Log","\t\tDep Metaclass: "+myDepend.getMetaClass()+"\n");
                                app.writeToOutputWindow("Log","\t\tDep Owner: "+myDepend.getOwner().getName()+"\n");

                                // Get stereotype if one applied
                                IRPCollection stypes = myDepend.getStereotypes();
                                for (int j = 1; j <= stypes.getCount(); j++)
                                {
                                        IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
                                        app.writeToOutputWindow("Log","\t\tDependency Stereotype  = "+myStype.getName()+"\n");
                                        // A match by name means any stereotype called "realize",
                                        // from any profile, counts as a realization here.
                                        if (myStype.getName().contentEquals(rlzSt.getName())) // this dependency is a realization
                                        {
                                                app.writeToOutputWindow("Log","\t\t   **The dependency is a realization**\n");
                                                // The dependency's target is cast to a link; this is
                                                // the connector in the other model that the checked
                                                // connector realizes.
                                                IRPLink linkedDep = (IRPLink) myDepend.getDependsOn();
                                                // The target's To instance plays the same role for
                                                // the target's flows that conPrtTo plays for the
                                                // checked connector's flows.
                                                IRPInstance rlzdConPrtTo = linkedDep.getTo();

                                                IRPUnit linkedDepUnit = (IRPUnit) linkedDep;
                                                // The target connector must be read-only; a writable
                                                // target sends control to the else branch below,
                                                // which fails the check immediately.
                                                if (linkedDepUnit.isReadOnly() == 1) // If the connector is read only - continue
                                                {
                                                        app.writeToOutputWindow("Log","\t\t   **The connector is read only, continue**\n");                                                        
                                                        app.writeToOutputWindow("Log","\t\tLinked Dep Name: "+linkedDep.getName()+"\n");
                                                        app.writeToOutputWindow("Log","\t\t\tLinked Dep Metaclass: "+linkedDep.getMetaClass()+"\n");
                                                        linkDepOwner = linkedDep.getOwner();
                                                        linkDepOwnerr = (IRPClassifier) linkDepOwner;
                                                        app.writeToOutputWindow("Log","\t\t\tLinked Dep Owner: "+linkDepOwner.getName()+"\n");
                                                        // The target's owner is treated as a classifier so
                                                        // its flows can be listed; its realizing flows are
                                                        // found among them by tag value.
                                                        linkedDepOwnerFlowList = linkDepOwnerr.getFlows();
                                                        for (int t=1; t<=linkedDepOwnerFlowList.getCount(); t++)
                                                        {
                                                                linkedDepOwnerFlow = (IRPModelElement) linkedDepOwnerFlowList.getItem(t);
                                                                app.writeToOutputWindow("Log","\t\t\t\tLinked Dep Owner Flow: "+linkedDepOwnerFlow.getName()+"\n");
                                                                // Flows without a "realization" tag are skipped.
                                                                linkedDepOwnerFlowTag = linkedDepOwnerFlow.getTag("realization");
                                                                if (linkedDepOwnerFlowTag == null) continue;
                                                                app.writeToOutputWindow("Log","\t\t\t\t\tlinkedDepOwnerFlowTag: "+linkedDepOwnerFlowTag.getValue()+"\n");
                                                                // A flow counts only when its tag value equals the
                                                                // target connector's name. With a target named L1, a
                                                                // flow tagged L1 is kept and one tagged L2 is not.
                                                                if (linkedDepOwnerFlowTag.getValue().contentEquals(linkedDep.getName())) // The flow tag matches the linked dependency name
                                                                {
                                                                        app.writeToOutputWindow("Log","\t\t\t\t***This flow tag matches realized connector name***\n");
                                                                        // Only the flow's name is kept; the loop below
                                                                        // resolves each name back into a flow by searching
                                                                        // the owner recursively by name and the "Flow"
                                                                        // metaclass.
                                                                        rlzdConFlowList.add(linkedDepOwnerFlow.getName());
                                                                }
                                                        }                                                                

                                                        app.writeToOutputWindow("Log","Realized Connector Flow List: "+rlzdConFlowList+"\n");
                                                        app.writeToOutputWindow("Log","Realized Connector Flow List Size: "+rlzdConFlowList.size()+"\n\n");

                                                        for (int index=0; index < rlzdConFlowList.size(); index++)
                                                        {
                                                                // Also echoes the flow name to standard output,
                                                                // besides the Rhapsody Log window.
                                                                System.out.println(rlzdConFlowList.get(index));
                                                                app.writeToOutputWindow("Log","rlzdConFlowList Flow:"+rlzdConFlowList.get(index)+"\n");
                                                                IRPFlow rlzdFlow = (IRPFlow) linkDepOwner.findNestedElementRecursive(rlzdConFlowList.get(index), "Flow");
                                                                app.writeToOutputWindow("Log","\tConnector realized flow:"+rlzdFlow.getName()+"\n");
                                                                app.writeToOutputWindow("Log","\tConnector realized flow end 2:"+rlzdFlow.getEnd2().getName()+"\n");
                                                                // Uses the same name-based direction rule as the
                                                                // first pass, but against the target connector's To
                                                                // instance, so the two inbound lists are meant to be
                                                                // comparable.
                                                                if (rlzdFlow.getEnd2().getName().contentEquals(rlzdConPrtTo.getName()))
                                                                {
                                                                        app.writeToOutputWindow("Log","\t\t\tConnector Flow Direction: To\n");
                                                                        rlzdConFlowInEventColl = rlzdFlow.getConveyed();
                                                                        for (int l = 1 ; l <= rlzdConFlowInEventColl.getCount() ; l++)
                                                                        {
                                                                                rlzdConFlowInEvent = (IRPModelElement) rlzdConFlowInEventColl.getItem(l);
                                                                                app.writeToOutputWindow("Log","\t\t\tConnector Flow Event Name: "+rlzdConFlowInEvent.getName()+"\n");
                                                                                rlzdConFlowInEventList.add(rlzdConFlowInEvent.getName());                                                                
                                                                        }
                                                                } else
                                                                {
                                                                        app.writeToOutputWindow("Log","\t\t\tConnector Flow Direction: From\n");
                                                                        IRPCollection rlzdConFlowOutEventColl = rlzdFlow.getConveyed();
                                                                        for (int i = 1 ; i <= rlzdConFlowOutEventColl.getCount() ; i++)
                                                                        {
                                                                                IRPModelElement rlzdConFlowOutEvent = (IRPModelElement) rlzdConFlowOutEventColl.getItem(i);
                                                                                app.writeToOutputWindow("Log","\t\t\tConnector Flow Event Name: "+rlzdConFlowOutEvent.getName()+"\n");
                                                                                rlzdConFlowOutEventList.add(rlzdConFlowOutEvent.getName());
                                                                        }
                                                                }

                                                        }

                                                        //Add the logging of the connector flows in and out event list.  Also check if the flow event list matches the realized flow events
                                                        app.writeToOutputWindow("Log","Federation Model Connector Flow In Event List: "+conFlowInEventList+"\n");
                                                        app.writeToOutputWindow("Log","Federation Model Connector Flow In Event List Size: "+conFlowInEventList.size()+"\n\n");
                                                        app.writeToOutputWindow("Log","Federation Model Connector Flow Out Event List: "+conFlowOutEventList+"\n");
                                                        app.writeToOutputWindow("Log","Federation Model Connector Flow Out Event List Size: "+conFlowOutEventList.size()+"\n\n");

                                                        app.writeToOutputWindow("Log","Federated Model Connector Flow In Event List: "+rlzdConFlowInEventList+"\n");
                                                        app.writeToOutputWindow("Log","Federated Model Connector Flow In Event List Size: "+rlzdConFlowInEventList.size()+"\n\n");
                                                        app.writeToOutputWindow("Log","Federated Model Connector Flow Out Event List: "+rlzdConFlowOutEventList+"\n");
                                                        app.writeToOutputWindow("Log","Federated Model Connector Flow Out Event List Size: "+rlzdConFlowOutEventList.size()+"\n\n");


                                                        // Only inbound events are compared; the outbound
                                                        // lists are filled and logged but never tested. For
                                                        // example, federation inbound [E1, E2] against
                                                        // federated inbound [E1] fails because E2 is
                                                        // missing. An empty federation inbound list always
                                                        // passes, and extra events on the target side are
                                                        // allowed.
                                                        if (!(rlzdConFlowInEventList.containsAll(conFlowInEventList)) )
                                                        {
                                                                app.writeToOutputWindow("Log","***ERROR: Federation Model Connector Flow Events In do not match Federated Model Connector Flow Events In, fail check***\n\n");
                                                                ConnectorFlowPass = false;
                                                                return ConnectorFlowPass;
                                                         }
                                                         else
                                                         {
                                                                app.writeToOutputWindow("Log","Federation Model Connector Flow Events In match Federated Model Connector Flow Events In, continue to next dependency\n\n");
                                                                // clear all flow lists before looping to next dependency
                                                                rlzdConFlowList.clear();
                                                                rlzdConFlowInEventList.clear();
                                                                rlzdConFlowOutEventList.clear();
                                                         }                                                             
                                                }
                                                else // Linked Depndency is not read only, connector is part of the federation model
                                                {
                                                     // A writable target connector is treated as an error
                                                     // at once, before any flows of that target are
                                                     // examined.
                                                     app.writeToOutputWindow("Log","\tConnector "+itm.getName()+" is part of the federation model, ERROR\n");
                                                     ConnectorFlowPass = false;
                                                     return ConnectorFlowPass;
                                                }
                                        }                                                                                           
                                }                                                                                                                                                   
                        }
                }
        }
        // Performed check on all dependencies, connector flows match, continue to next connector and perform check
        app.writeToOutputWindow("Log","\t***Performed F_EXCESSCONVEYEDINROLEA check on Connector:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
        app.writeToOutputWindow("Log","\tConnector = "+itm.getName()+"\n");
        app.writeToOutputWindow("Log","\tSUCCESS: Connector "+itm.getName()+" contains flow events that are conveyed on the realized connector flow!\n\n");
        // The success result for the whole connector; the earlier early returns of true cover the
        // read-only and no-dependency cases.
        ConnectorFlowPass = true;
        return ConnectorFlowPass;
    }

    /**
     * The message text the registry shows for a failing connector, telling the user which side to
     * fix.
     */
    public String getName() {
        return "F_EXCESSCONVEYEDINROLEA: The flows realized by this connector convey signals into Role A that are not conveyed by the realized connectors in the federated models.  Remove the spurious signals from the federation model or add the missing signals to the federated models.";
    }

    /**
     * Returns true to the registry on every call; this method does nothing else.
     */
    public boolean getCompleteness() {
        return true;
    }

    /**
     * Reports failures of this check at "Error" severity.
     */
    public String getSeverity() {
        return "Error";
    }

    /**
     * Groups this check under the model federation integrity domain in the registry.
     */
    public String getDomain() {
        return "DE - Model Federation Integrity";
    }

    /**
     * Limits the check to elements of the connector metaclass, which is what makes the IRPLink
     * cast in check hold.
     */
    public String getMetaclasses() {
        return "connector";
    }
    
    /**
     * Returns false, telling the registry not to run this check from code generation.
     */
    public boolean getShouldCallFromCG() {
        return false;
    }

    /**
     * Releases the registry connection made in the constructor.
     */
    public void doExit() {
        disconnect();
    } 
}
