/*
 * A Rhapsody model check on Realization elements that fails only a realization whose target
 * carries the toolkit profile's physical stereotype while its source carries logical. It registers
 * and unregisters through connect and disconnect like the other checks in this package. check
 * labels each end as logical, physical or neither by scanning its stereotypes, then compares the
 * two labels. It writes nothing to the output window.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGeneralization;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for realizations: between a logical and a physical element (stereotypes of the
 * toolkit profile), the target must be the logical one and the source the physical one.
 */
public class REALIZEDIRECTION extends RPExternalCheck {

    public REALIZEDIRECTION(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    @Override
    public void doExit() {	
        disconnect();
    }

    @Override
    public String getDomain() {	
        return "DE - Structural Integrity";
    }

    @Override
    public String getMetaclasses() {	
        return "Realization";
    }

    @Override
    public String getName() {		
        return "REALIZEDIRECTION: Realization relationships between logical and physical elements must have the physical element as the source and the logical element as the target.";
    }

    @Override
    public String getSeverity() {		
        return "Error";
    }

    @Override
    public boolean getCompleteness() {		
        return false;
    }

    @Override
    public boolean check(IRPModelElement ElementToCheck,
            IRPCollection FailedElements) {

        // Every element this check receives is cast to IRPGeneralization to reach its two ends, so
        // that interface must be available on each realization passed in.
        IRPGeneralization itm = (IRPGeneralization) ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPProject prj = app.activeProject();

        // The profile and both stereotypes are looked up on every call. The active project must
        // hold the toolkit profile under this name, with stereotypes named logical and physical
        // inside it.
        IRPProfile SEprof = (IRPProfile)prj.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
        IRPStereotype logSt = (IRPStereotype)SEprof.findNestedElementRecursive("logical", "Stereotype");
        IRPStereotype phySt = (IRPStereotype)SEprof.findNestedElementRecursive("physical", "Stereotype");

        IRPClassifier baseCls = itm.getBaseClass();
        IRPClassifier derCls = itm.getDerivedClass();

        // "neither" is kept when an end carries neither stereotype.
        String stBaseStr = "neither";
        String stDerStr = "neither";

        IRPCollection baseStList = baseCls.getStereotypes();
        IRPCollection derStList = derCls.getStereotypes();

        // Collections are 1-based. The first stereotype that is logical or physical sets the label
        // and stops the scan, so an end stereotyped [physical, logical] counts only as physical.
        for(int i = 1; i <= baseStList.getCount(); i++){				
            IRPStereotype stCheck = (IRPStereotype)(baseStList.getItem(i));
            if (stCheck.equals(logSt)) {										
                stBaseStr = "logical";
                break;
            }
            else if (stCheck.equals(phySt)) { 
                stBaseStr = "physical";
                break;
            }
        }

        // The same scan runs over the source end, with its own index and label.
        for(int j = 1; j <= derStList.getCount(); j++){	
            IRPStereotype stCheck = (IRPStereotype)(derStList.getItem(j));

            if (stCheck.equals(logSt)) {										
                stDerStr = "logical";
                break;
            }
            else if (stCheck.equals(phySt)) {
                stDerStr = "physical";
                break;
            }
        }

        // Only the reversed direction fails: a physical target (base) with a logical source
        // (derived). Realizations that do not join a logical and a physical element pass.
        if (stBaseStr == "physical" && stDerStr == "logical") {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public boolean getShouldCallFromCG() {
        return false;
    }
}
