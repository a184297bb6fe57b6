/*
 * Checks a constraint block by reading each of its constraints and failing on the first one whose
 * specification text is empty. Each constraint visited has its name and specification written to
 * the Log output tab. The constructor connects the check to the registry it is given, and doExit
 * disconnects it, so the two bracket the check's lifetime.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConstraint;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class CONSTRAINTSPECIFICATION extends RPExternalCheck
{

    public CONSTRAINTSPECIFICATION(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // The cast relies on getMetaclasses naming "ConstraintBlock", so only such elements reach
        // this method.
        IRPClass cb = (IRPClass) ElementToCheck;
        app.writeToOutputWindow("Log", "\n\n***Performing CONSTRAINTSPECIFICATION Check on Constraint Block:"
                + cb.getName() + " -Owned by: " + cb.getOwner().getName() + "***\n");
        IRPCollection cons;
        cons = cb.getConstraints();
        // Constraints are indexed from 1 to getCount(); a block with no constraints passes without
        // logging any constraint.
        for (int i = 1; i <= cons.getCount(); i++)
        {
            IRPConstraint myCon = (IRPConstraint) cons.getItem(i);
            app.writeToOutputWindow("Log", ("\tConstraint = " + myCon.getName() + "\n"));
            app.writeToOutputWindow("Log", ("\tConsraint Spec: " + myCon.getSpecification() + "\n"));
            String toLabel = myCon.getSpecification();
            if (toLabel.isEmpty() == true)
            {
                app.writeToOutputWindow(
                        "Log",
                        "ERROR: Constraint block " + cb.getName()
                                + " has an empty Constraint Specification!\n");
                // Returning here stops the scan, so with three constraints where the second is
                // empty, the third is never read or logged.
                return false;

            }
        }
        return true;

    }// end check

    public boolean getCompleteness()

    {
        return false;
    }

    public String getDomain()

    {
        return "DE - Parametric Integrity";
    }

    public String getMetaclasses()

    {
        // THIS IS THE METACLASS THAT I AM CHECKING AGAINST
        return "ConstraintBlock";
    }

    public String getName()

    {
        return "CONSTRAINTSPECIFICATION: Constraint block specification may not be empty";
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
