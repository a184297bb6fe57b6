/*
 * Checks every argument of an operation and fails the operation when any argument has no type or a
 * type with an empty name. Each bad argument is added to FailedElements and gets its own block of
 * lines in the Log tab. The loop keeps going after a failure, so all bad arguments are reported in
 * one pass. The constructor connects the check to the registry and doExit disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPArgument;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PARATYPE extends RPExternalCheck
{

    /*
    The constructor.
    */
    public PARATYPE(IRPExternalCheckRegistry chkReg)
    {
          connect(chkReg);
    }
  /*
  Operations' arguments should not be empty.
  */
        public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPOperation op = (IRPOperation) ElementToCheck;
        boolean isArgumentTyped = true;

        IRPCollection args = op.getArguments();
        // An operation with no arguments passes at once.
        if(args.getCount() == 0)
        {
            return true;
        }
        // Arguments are indexed from 1 to getCount inclusive.
        for (int i = 1; i <= args.getCount(); i++)
        {
            IRPArgument myArg = (IRPArgument) args.getItem(i);
            // The null test comes first, so getName is called only on an existing type. This
            // branch and the next cannot both fire for one argument.
            if(myArg.getType() != null && myArg.getType().getName().isEmpty())
            {
                FailedElements.addItem(myArg);
                isArgumentTyped = false;
                app.writeToOutputWindow("Log", "\n\n***Performed PARATYPE Check on Operation:" + op.getName() + " -Owner " + op.getOwner().getName() + "***\n");
                app.writeToOutputWindow("Log", "\tOperation = " + op.getName() + "\n");
                app.writeToOutputWindow("Log", "\tOperation Argument = " + myArg.getName() + "\n");
                app.writeToOutputWindow("Log", "\tArgument Type = " + "empty" + "\n");
                app.writeToOutputWindow("Log", "\tERROR: Operation '" + op.getName() + "' is typed by an argument with no name!" + "\n");
            }
            // Example: with three arguments typed int, untyped, and typed by an empty-named type,
            // the second and third are added to FailedElements and the result is false.
            if(myArg.getType() == null)
            {
                isArgumentTyped = false;
                FailedElements.addItem(myArg);
				app.writeToOutputWindow("Log", "\n\n***Performed PARATYPE Check on Operation:" + op.getName() + " -Owner " + op.getOwner().getName() + "***\n");
                app.writeToOutputWindow("Log", "\tOperation = " + op.getName() + "\n");
                app.writeToOutputWindow("Log", "\tOperation Argument = " + myArg.getName() + "\n");
                app.writeToOutputWindow("Log", "\tArgument Type = " + "empty" + "\n");
                app.writeToOutputWindow("Log", "\tERROR: Operation '" + op.getName() + "' has an argument that is not typed!" + "\n");
            }
        }
        // The result is true only when no argument entered either branch.
        return isArgumentTyped ;
    }
    public boolean getCompleteness()
    {
      return true;
    }
    public String getDomain()
    {
      return "DE - Completeness";
    }
    public String getMetaclasses()
    {
       return "Operation";
    }
    public String getName()
    {
       return "PARATYPE: All arguments owned by Operations must be an existing type";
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
