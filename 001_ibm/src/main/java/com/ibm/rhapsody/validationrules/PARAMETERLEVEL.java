/*
 * Checks that an argument's type and the element above the argument sit at the same architecture
 * level. The type's level comes from the name of the element two owner steps above the type. The
 * argument's level comes from the functional, logical or physical stereotypes on the element two
 * owner steps above the argument. The check passes when any one level is set on both sides;
 * otherwise it logs an error to the Log tab and returns false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPArgument;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPVariable;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PARAMETERLEVEL extends RPExternalCheck
{

    /*
    The constructor.
     */
    public PARAMETERLEVEL(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);
    }

    //Seek match for types of events and functional signals, events and physical signals
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPArgument arg = (IRPArgument) ElementToCheck;
        // The argument is read through its variable interface to get its type.
        IRPClassifier argType = ((IRPVariable)arg).getType();

        // Determine the level architecture was event was created.
        Boolean evFunctionalSt = false,evLogicalSt = false, evPhysicalSt = false;
        // The level comes from the type's grandparent. For example, a type in a package under a
        // package named C4_Logical_Architecture counts as logical. Names are compared exactly.
        IRPModelElement evOwn = argType.getOwner();
        IRPModelElement evOwnOwn = evOwn.getOwner();

        if(evOwnOwn.getName().contentEquals("C3_Functional_Architecture"))
        {
            evFunctionalSt = true;
        }
        else if(evOwnOwn.getName().contentEquals("C2_Context") )
        {
            // C2_Context is treated as the logical level, the same as C4_Logical_Architecture.
            evLogicalSt = true;
        }
        else if(evOwnOwn.getName().contentEquals("C4_Logical_Architecture") )
        {
            evLogicalSt = true;
        }
        else if(evOwnOwn.getName().contentEquals("C5_Physical_Architecture") )
        {
            evPhysicalSt = true;
        }

        // These are two owner steps up from the argument; the stereotypes of the second element
        // give the argument's level.
        IRPModelElement argOwn = arg.getOwner();
        IRPModelElement opOwn = argOwn.getOwner();
        // Determine the level architecture was operation was created.
        Boolean argFunctionalSt = false,argLogicalSt = false, argPhysicalSt = false;
        IRPCollection opOwnStList = opOwn.getStereotypes();

        // Stereotype collections are indexed from 1 to getCount inclusive. Several stereotypes can
        // set several flags, and any one matching pair below is enough.
        for (int i = 1; i <= opOwnStList.getCount(); i++)
        {
            IRPStereotype opOwnSt = (IRPStereotype)opOwnStList.getItem(i);
            if(opOwnSt.getName().contentEquals("functional"))
            {
                argFunctionalSt = true;
            }
            else if(opOwnSt.getName().contentEquals("logical"))
            {
                argLogicalSt = true;
            }
            else if(opOwnSt.getName().contentEquals("physical"))
            {
                argPhysicalSt = true;
            }
        }

        // Example: a type whose grandparent is C5_Physical_Architecture, paired with a "physical"
        // stereotype, passes here. The same type paired with only "logical" falls through to the
        // error. A type whose grandparent matches none of the four names never passes.
        if(evFunctionalSt && argFunctionalSt)
        {
            return true;
        }
        if(evLogicalSt && argLogicalSt)
        {
            return true;
        }
        if(evPhysicalSt && argPhysicalSt)
        {
            return true;
        }
        // The failure report goes to the Log tab before false is returned.
        app.writeToOutputWindow("Log", "\n***Performed PARAMETERLEVEL Check on event: " + arg.getName() + " -Owned by " + arg.getOwner().getName() + "***\n");
        app.writeToOutputWindow("Log", "\tArgument name =  " + arg.getName() + "\n");
        app.writeToOutputWindow("Log", "\tERROR: Event " + arg.getName() + " types flow properties in multiple levels of the architecture." + "\n\n");

        return false;   // No matching architecture level was found.
    }

    @Override
    public boolean getCompleteness()
    {
        return true;
    }
    @Override
    public String getDomain()
    {
        return "DE - Structural Integrity";
    }
    @Override
    public String getMetaclasses()
    {
        return "Argument";
    }
    @Override
    public String getName()
    {
       return "PARAMETERLEVEL: The signal typing this parameter is used in both the logical and physical architectures.  Create separate signal taxonomies for each.";
    }
    @Override
    public String getSeverity()
    {
       return "Error";
    }
    @Override
    public boolean getShouldCallFromCG()
    {
        return false;
    }
    @Override
    public void doExit()
    {
       disconnect();
    }
}
