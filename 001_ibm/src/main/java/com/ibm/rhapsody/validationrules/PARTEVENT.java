/*
 * Fails a part whose type is an event. check reads the checked Object as a relation, takes its
 * other class as the type, and compares the type's metaclass with "Event". Trace lines are written
 * to the Log tab for every part checked, whatever the result, in addition to the error lines
 * written on failure.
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
Part Properties may not be typed by events.
*/
public class PARTEVENT extends RPExternalCheck
{

    /*
    The constructor.
     */
    public PARTEVENT(IRPExternalCheckRegistry chkReg)
    {
       connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // This trace is written before any test, so even untyped parts leave a line in the log.
        app.writeToOutputWindow("Log", "\n***Checking Flow Property for events:" + itm.getName() + " - " + itm.getMetaClass() + "***\n");


        IRPModelElement tp = ((IRPRelation)itm).getOtherClass();
        // An untyped part passes, having written only the first trace line.
        if(tp == null)
        {
            return true;
        }
        app.writeToOutputWindow("Log", "\nType= " + tp.getName() + " Metaclass"+ tp.getMetaClass()+ "\n");
        // The metaclass match is exact and case sensitive, so parts typed by blocks or actors pass
        // here.
        if(tp.getMetaClass().contentEquals("Event"))
        {
            app.writeToOutputWindow("Log", "\n\n***Performed PARTEVENT Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tPart Type Name = " + tp.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: The Part " + itm.getName() + " is typed by an event!" + "\n");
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
       return "DE - TBD";
    }
    public String getMetaclasses()
    {
       return "Object";
    }
    public String getName()
    {
       return "PARTEVENT: Part Properties may not be typed by events.";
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
