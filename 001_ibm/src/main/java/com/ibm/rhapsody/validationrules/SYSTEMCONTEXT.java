/*
 * Project-level validation check. It gathers every element of metaclass Class in the project and
 * passes when there are none. Otherwise at least one of them must carry the SystemContext
 * stereotype from the named profile. The stereotype is looked up in the application's active
 * project, while classes are collected from the element handed to check, which is cast to
 * IRPProject. On failure the project is logged and added to FailedElements, and the constructor
 * and doExit connect to and disconnect from the registry.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Verify that a project with blocks has atleast one system context block
 */

public class SYSTEMCONTEXT extends RPExternalCheck {

    public SYSTEMCONTEXT(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

    @Override
    public boolean check(IRPModelElement ElementToCheck,
            IRPCollection FailedElements) {

        IRPProject prj = (IRPProject) ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // The active project should contain the named profile. If that profile is not found, SEkit
        // is null and scSt is left null as well.
        IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
        // With scSt null, equals never matches a real stereotype, so any project that has blocks
        // fails the check.
        IRPStereotype scSt = (SEkit == null) ? null : (IRPStereotype) SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
        // Recursion argument 1 collects classes at any nesting depth, not just top-level ones.
        IRPCollection classes = prj.getNestedElementsByMetaClass("Class", 1);
        IRPCollection blks = app.createNewCollection();
        int i;

        for (i = 1; i <= classes.getCount(); i++) {
            IRPModelElement myClass = (IRPModelElement) classes.getItem(i);
            // Only elements whose metaclass text is exactly Class become blocks, and anything else
            // returned by the search is dropped before counting.
            if (myClass.getMetaClass().contentEquals("Class")) {
                blks.addItem(myClass);
            }
        }
        if (blks.getCount() == 0) {
            return true;
        }else {
            for (i = 1; i <= blks.getCount(); i++) {
                IRPClass myBlk = (IRPClass) blks.getItem(i);
                IRPCollection stypes = myBlk.getStereotypes();
                for (int j = 1; j <= stypes.getCount(); j++) {
                    IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
                    // The first block carrying the stereotype ends the search with a pass. For
                    // example, with 3 blocks where only the third is stereotyped, the check still
                    // returns true at i = 3.
                    if (myStype.equals(scSt)) {
                        return true;
                    }
                }
            }
            app.writeToOutputWindow("Log", "\n***Performed SYSTEMCONTEXT Check on Project:" + prj.getName() + "***\n");
            app.writeToOutputWindow("Log", "\tPrj = " + prj.getName() + "\n");
            app.writeToOutputWindow("Log", "\tProject block count = " + blks.getCount() + "\n");
            app.writeToOutputWindow("Log", "\tNone of these blocks have the <SystemContext> Stereotype" + "\n");
            app.writeToOutputWindow("Log", "\tERROR: Project '" + prj.getName() + "' has blocks and therefore must have a system context block!\n\n");
            // The project itself, not any single block, is reported as the failed element.
            FailedElements.addItem(prj);
            return false;
        }
    }

    @Override
    public String getName() {
        return "SYSTEMCONTEXT: A model that has blocks shall have at least one system context block.";
    }

    @Override
    public String getMetaclasses() {
        return "SysML";
    }

    @Override
    public String getDomain() {

        return "DE - System Context Integrity";
    }

    @Override
    public String getSeverity() {
        return "Error";
    }

    public boolean getCompleteness() {
        return false;
    }

    @Override
    public boolean getShouldCallFromCG() {
        return false;

    }

    @Override
    public void doExit() {
        this.disconnect();
    }

}
