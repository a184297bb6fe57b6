/*
 * Compares the port types at the two ends of a connector with those of each connector it realizes.
 * check reads the class on the other side of the from and to ports, taken as relations, and keeps
 * their two names. For every dependency stereotyped realize whose target is a link, it gathers the
 * same two names for that link. It fails at the first realized connector whose type names are not
 * all among this connector's, after logging the connector and its owner.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

public class F_PORTTYPEMISMATCH extends RPExternalCheck {

    public F_PORTTYPEMISMATCH(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    /**
     * Passes when the connector has no dependencies; the profile and stereotype are looked up
     * before that test on each call.
     */
    @SuppressWarnings("deprecation")
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

        IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
        IRPStereotype rlzSt = (IRPStereotype)SEkit.findNestedElementRecursive("realize", "Stereotype");
        IRPLink linkedDep;
        IRPCollection deps=itm.getDependencies();
        if(deps.getCount()==0) {
            return true;
        }
		List<String> conEndTypesList = new ArrayList<String>();
        List<String> linkedConEndTypesList = new ArrayList<String>();
        // Both port ends are cast to IRPRelation, and getOtherClass gives the class that types
        // each port.
        IRPModelElement conEnd1 = ((IRPLink)itm).getFromPort();
        IRPModelElement conEnd2 = ((IRPLink)itm).getToPort();
		IRPClass conEnd1Type = (IRPClass) ((IRPRelation)conEnd1).getOtherClass();
		IRPClass conEnd2Type = (IRPClass) ((IRPRelation)conEnd2).getOtherClass();
        conEndTypesList.add(conEnd1Type.getName());
        conEndTypesList.add(conEnd2Type.getName());
        for (int m=1; m<=deps.getCount(); m++) {
            IRPDependency myDepend = (IRPDependency)deps.getItem(m);
            IRPCollection stypes = myDepend.getStereotypes();
            for (int j=1; j<=stypes.getCount(); j++) {
                IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
                if ( myStype.getName().contentEquals(rlzSt.getName()) ) {                  
                    if(myDepend.getDependsOn().getMetaClass().contentEquals("Link")) {
                        linkedDep = (IRPLink) myDepend.getDependsOn();
                        IRPModelElement linkedConEnd1 = ((IRPLink)linkedDep).getFromPort();
                        IRPModelElement linkedConEnd2 = ((IRPLink)linkedDep).getToPort();
						IRPClass linkedConEnd1Type = (IRPClass) ((IRPRelation)linkedConEnd1).getOtherClass();
						IRPClass linkedConEnd2Type = (IRPClass) ((IRPRelation)linkedConEnd2).getOtherClass();
                        // Cleared for each realized connector so that each one is compared only on
                        // its own two ends.
                        linkedConEndTypesList.clear();
                        linkedConEndTypesList.add(linkedConEnd1Type.getName());
                        linkedConEndTypesList.add(linkedConEnd2Type.getName());
						// Example: own types [A, B] and realized [B, A] passes because order is
						// ignored; realized [A, A] also passes, while realized [A, C] fails.
						if (conEndTypesList.containsAll(linkedConEndTypesList)==false && conEndTypesList.containsAll(linkedConEndTypesList)==false) {
                            app.writeToOutputWindow("Log","\t***Performed F_PORTTYPEMISMATCH check on Connector:" + itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
                            app.writeToOutputWindow("Log", "\t" + "Connector = " + itm.getName()+"\n");
                            app.writeToOutputWindow("Log", "\t" + "Connector Owner = " + itm.getOwner().getName()+"\n");
                            app.writeToOutputWindow("Log", "\t" + "ERROR: Connector " + itm.getName() + " proxy port types do not match types of the realized connector proxy ports!\n\n");
	                        return false;
						}
					}				
				}     
            }	
        }
        // Reached when every realized connector's end types were found among this connector's, or
        // when no dependency carries the realize stereotype.
        return true;
    }
    
	public boolean getCompleteness() {
        return true;
    }

    public String getName() {
        return "F_PORTTYPEMISMATCH: The interface blocks typing the ends of this connector do not match the interface blocks"+
        " typing the ends of the realized connectors.";
    }

    /**
     * The check runs on connectors, which matches the IRPLink casts in check.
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
