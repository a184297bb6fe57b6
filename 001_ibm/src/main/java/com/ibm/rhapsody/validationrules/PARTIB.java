/*
 * Fails a part typed by a SysML interface block, and also fails a part with no type. check looks
 * up the interfaceBlock stereotype in the active project's SysML profile and reads the part as a
 * relation to get its type. It then walks the type's stereotypes, comparing each with that
 * stereotype by equals. Either failure writes its lines to the Log tab and returns false.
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

/*
Part properties may not be typed by Interface blocks.
*/
public class PARTIB extends RPExternalCheck
{

    /*
    The constructor.
     */
    public PARTIB(IRPExternalCheckRegistry chkReg)
    {
       connect(chkReg);
    }
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // When the project has no SysML profile, the stereotype stays null. By the equals contract
        // no stereotype then matches it, so only untyped parts can fail.
        IRPProfile SysMLprofile = (IRPProfile)app.activeProject().findNestedElementRecursive("SysML","Profile");
        IRPStereotype stIFblock = SysMLprofile == null ? null : (IRPStereotype)SysMLprofile.findNestedElementRecursive("interfaceBlock", "Stereotype");
        IRPModelElement ptType = ((IRPRelation) itm).getOtherClass();
        // Unlike PARTACTOR and PARTEVENT, this check treats a missing type as an error rather than
        // a pass.
        if(ptType == null)
        {
            app.writeToOutputWindow("Log", "\n\n***Performed PARTIB Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: " + "Type is null for part property!" + "\n");
            return false;
        }
        IRPCollection stList = ptType.getStereotypes();
        // Stereotypes are indexed from 1 to getCount inclusive, and the first match ends the
        // check.
        for (int i = 1; i <= stList.getCount(); i++)
        {
            IRPStereotype stCheck =(IRPStereotype)stList.getItem(i);
            // Example: a type carrying some other stereotype plus interfaceBlock fails when the
            // loop reaches interfaceBlock. A type without interfaceBlock returns true.
            if(stCheck.equals(stIFblock))
            {
                app.writeToOutputWindow("Log", "\n\n***Performed PARTIB Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
                app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
                app.writeToOutputWindow("Log", "\tPart Type = " + ptType.getName() + "\n");
                app.writeToOutputWindow("Log", "\tPart Type Metaclass = " + ptType.getMetaClass() + "\n");
                app.writeToOutputWindow("Log", "\tERROR: The part is typed by an Interface Block!" + "\n");
                return false;
            }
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
       return "PARTIB: Part properties may not be typed by Interface blocks.";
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
