/*
 * Checks that an operation's owner is an activity diagram or a block, and that the owner also
 * carries the logical, physical or SystemContext stereotype. check looks up the reference
 * stereotypes in the SysML and SAIC_DE_ToolkitProfile profiles and walks the owner's stereotypes
 * once to set four flags. It then tests two rules in order; the first rule that fails writes a
 * block of lines to the Log output window and returns false, so each operation reports at most one
 * error. The remaining getters supply the rule's metaclass, label, domain and severity, and doExit
 * disconnects from the registry the constructor connected to.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*			program:       OPOWNER
 * 			@param:        ElementToCheck -> Operation
 * 			@rule:         Each Operation must be owned by an Activity or a block with the <<logical>>, <<physical>>, or <<SystemContext>> stereotype.
*/

public class OPOWNER extends RPExternalCheck {
    // constructor
    public OPOWNER(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPModelElement itm = (IRPModelElement) ElementToCheck;
        IRPModelElement onr = (IRPModelElement)itm.getOwner();  // owner
        IRPProject prj = app.activeProject();
          IRPProfile SysMLprofile = (IRPProfile) (prj.findNestedElementRecursive("SysML" , "Profile"));
          IRPProfile SEtoolkit = (IRPProfile) (prj.findNestedElementRecursive("SAIC_DE_ToolkitProfile" , "Profile"));
          // When a profile is not found, its stereotypes stay null; equals(null) is false, so that
          // stereotype can never set its flag and the missing profile leads to a failure rather
          // than an exception here.
          IRPStereotype blkSt = SysMLprofile == null ? null : (IRPStereotype) (SysMLprofile.findNestedElementRecursive("Block" , "Stereotype"));
          IRPStereotype logSt = SEtoolkit == null ? null : (IRPStereotype) (SEtoolkit.findNestedElementRecursive("logical" , "Stereotype"));
          IRPStereotype phySt = SEtoolkit == null ? null : (IRPStereotype) (SEtoolkit.findNestedElementRecursive("physical" , "Stereotype"));
          IRPStereotype SCSt = SEtoolkit == null ? null : (IRPStereotype) (SEtoolkit.findNestedElementRecursive("SystemContext" , "Stereotype"));
          IRPStereotype stCheck;
        boolean hasBlkStFlag = false;
        boolean hasLogStFlag = false;
        boolean hasPhyStFlag = false;
        boolean hasSCStFlag = false;

        IRPCollection stList = onr.getStereotypes();
        // Collections are indexed from 1, so the loop runs from 1 to getCount() inclusive.
        for(int i=1; i <= stList.getCount(); i++ ){
            stCheck = (IRPStereotype)stList.getItem(i);
            if(stCheck.equals(blkSt)){
                hasBlkStFlag = true;
            }
            // These user-defined metaclass tests sit inside the loop, so a Subsystem or System
            // owner counts as a block only if it carries at least one stereotype; with no
            // stereotypes the loop body never runs and the block flag stays false.
            if(onr.getUserDefinedMetaClass().contentEquals("Subsystem")){
                hasBlkStFlag = true;
            }
            if(onr.getUserDefinedMetaClass().contentEquals("System")){
                hasBlkStFlag = true;
            }

            if(stCheck.equals(logSt)){
                hasLogStFlag = true;
            }

            if(stCheck.equals(phySt)){
                hasPhyStFlag = true;
            }

            if(stCheck.equals(SCSt)){
              hasSCStFlag = true;
            }
        }
        // First rule: an owner whose metaclass is ActivityDiagram passes without the block flag;
        // any other owner needs it. For example, a Package owner with no Block stereotype fails
        // here and the second rule is never reached.
        if(!"ActivityDiagram".equals(onr.getMetaClass()) && !(hasBlkStFlag)){

            app.writeToOutputWindow("Log", "\n\n***Performed OPOWNER Check on Operation:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
            app.writeToOutputWindow("Log","\tOperation = "+ itm.getName()+ "\n");
            app.writeToOutputWindow("Log", "\tOperation's Owner = "+onr.getName()+"\n");
            app.writeToOutputWindow("Log", "\tOperation's Owner Metaclass = "+onr.getMetaClass()+"\n");
            app.writeToOutputWindow("Log", "\tERROR: "+itm.getName()+"'s owner is a "+onr.getMetaClass()+", not an activity or block!" +"\n");

            return false;
        }

        // Second rule applies to every owner that passed the first, activity diagrams included. An
        // ActivityDiagram owner with only, say, a Block stereotype still fails because none of the
        // three flags is set.
        if(!(hasLogStFlag)&&!(hasPhyStFlag)&&!(hasSCStFlag)){
            app.writeToOutputWindow("Log", "\n\n***Performed OPOWNER Check on Operation:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
            app.writeToOutputWindow("Log","\tOperation = "+ itm.getName()+ "\n");
            app.writeToOutputWindow("Log", "\tOperation's Owner = "+onr.getName()+"\n");
            app.writeToOutputWindow("Log", "\tOperation's Owner Metaclass = "+onr.getMetaClass()+"\n");
            app.writeToOutputWindow("Log", "ERROR: "+itm.getName()+"'s owner does not have the <<logical>>, <<physical>>, or <<SystemContext>> stereotype!" +"\n");

            return false;
        }

        return true;
    }//end check

    // defines which metamodel element the rule applies to
    public String getMetaclasses() {
        return "operation";
    }


    // this method returns short description of this check.
    public String getName() {
        return "OPOWNER: Operations must be owned by activities or blocks with context logical or physical stereotypes applied.";
    }


    // this method returns a domain string showing the problem domain for which the external check is intended.
    public String getDomain() {
        return "DE - Structural Integrity";
    }


    // this method returns a boolean value.
    public boolean getCompleteness() {
        // Unlike the completeness checks in this package, this rule reports false here and is
        // grouped under the Structural Integrity domain.
        return false;
    }


    // this method returns the severity level of the external check.
    public String getSeverity() {
        return "Error";
    }


    // this method returns a boolean indicating whether the external check should be called from the external CG callbacks
    public boolean getShouldCallFromCG() {
        return false;
    }

    public void doExit() {
        disconnect();
    }

}//end
