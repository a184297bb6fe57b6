/*
 * Checks a constraint property by taking the element at the other end of its relation and testing
 * whether that element carries the SysML profile's ConstraintBlock stereotype. A property lacking
 * it fails, with an error written to the Log tab. Stereotypes are compared with equals against the
 * one found in the SysML profile, not by name.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class CONSTRAINTTYPE extends RPExternalCheck
{

    public CONSTRAINTTYPE(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);

    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

        // GET THE SYSML PROFILE
        IRPProfile SysMLprofile = (IRPProfile) app.activeProject().findNestedElementRecursive("SysML", "Profile");
        IRPStereotype stCB = (IRPStereotype) SysMLprofile.findNestedElementRecursive("ConstraintBlock", "Stereotype");
        boolean hasCBstFlag = false;
        // The cast relies on getMetaclasses returning "ConstraintProperty"; the other class of the
        // relation is taken as the property's type.
        IRPModelElement ptType = ((IRPRelation) itm).getOtherClass();
        // An untyped property (null other class) gets an empty collection, so the loop runs zero
        // times and the flag stays false, failing the check instead of throwing.
        IRPCollection stList = ptType == null ? app.createNewCollection() : ptType.getStereotypes();
        for (int i = 1; i <= stList.getCount(); i++)
        {
            IRPStereotype st = (IRPStereotype) stList.getItem(i);
            if (st.equals(stCB))
            {
                hasCBstFlag = true;
                break;
            }
        } 
        // An untyped property and one whose type lacks the stereotype both reach this branch and
        // get the same "is not typed" message.
        if (hasCBstFlag == false)
        {

            app.writeToOutputWindow("Log", "\n\n***Performed CONSTRAINTTYPE Check on Constraint Property:"
                    + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tConstraint Property = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: Constraint Property " + itm.getName() + " is not typed!\n");
            return false;
        }
      // Passing writes nothing to the Log tab; only failures are logged.
      return true;
    }// END Check

    public boolean getCompleteness()

    {
        return false;
    }

    public String getDomain()

    {
        return "DE - Completeness";
    }

    public String getMetaclasses()

    {
        return "ConstraintProperty";
    }

    public String getName()

    {
        return "CONSTRAINTTYPE: Constraint properties must be typed by constraint blocks.";
    }

    public String getSeverity()

    {
        return "Error";
    }

    public boolean getShouldCallFromCG()

    {
        return false;
    }

    public void doExit()

    {
        disconnect();
    }
}
