/*
 * Fails a part whose type is an actor. The checked Object is read as a relation and its other
 * class is taken as the part's type. A type whose metaclass is exactly "Actor" makes check log an
 * error to the Log tab and return false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*
Part Properties may not be typed by actors or other use case elements.
*/
public class PARTACTOR extends RPExternalCheck
{

    /*
    The constructor.
     */
    public PARTACTOR(IRPExternalCheckRegistry chkReg)
    {
       connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPModelElement tp = ((IRPRelation)itm).getOtherClass();
        // A part with no type passes. Only the Actor metaclass is matched; other use case elements
        // are not.
        if(tp != null && tp.getMetaClass().contentEquals("Actor"))
        {
            app.writeToOutputWindow("Log", "\n\n***Performed PARTACTOR Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tPart Type Name = " + tp.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: The Part " + itm.getName() + " is typed by an actor!" + "\n");
            return false;
        }
        return true;
    }
    public boolean getCompleteness()
    {
       return false;
    }
    public String getDomain()
    {
       return "DE - Structural Integrity";
    }
    public String getMetaclasses()
    {
       return "Object";
    }
    public String getName()
    {
       return "PARTACTOR: Part Properties may not be typed by actors or other use case elements.";
    }
    public String getSeverity()
    {
       return "Error";
    }
    public boolean getShouldCallFromCG()
    {
       return false;
    }
    /**
     * Disconnects from the registry that the constructor connected to.
     */
    public void doExit()
    {
       disconnect();
    }
}
