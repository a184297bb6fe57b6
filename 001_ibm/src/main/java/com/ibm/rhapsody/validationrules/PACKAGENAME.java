/*
 * Checks one package's name and fails it when the name is empty or looks like a default name,
 * which here means exactly "package_" or "package_" followed by a digit. The constructor connects
 * the check to the registry it is given, and doExit disconnects it. The getters describe the
 * check's domain, target metaclass and severity. Each failure writes a header and an error line to
 * the Log tab of the output window and returns false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PACKAGENAME extends RPExternalCheck
{

    /*
    The constructor.
     */
    public PACKAGENAME(IRPExternalCheckRegistry chkReg)
    {
       connect(chkReg);
    }

    /*
    Check if package name is empty or uses the default name.

     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        // The cast relies on the registry handing in only Package elements, the metaclass that
        // getMetaclasses declares.
        IRPPackage itm = (IRPPackage) ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        if(itm.getName().isEmpty()){
            app.writeToOutputWindow("Log", "\n\n***Performed PACKAGENAME Check on Package:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tPackage = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: Package '" + itm.getName() + "' name is empty!" + "\n");
            return false;
        }
        // The prefix match is case sensitive, so "Package_1" passes.
        if(itm.getName().startsWith("package_"))
        {
            char[] c = itm.getName().toCharArray();
            // The prefix is eight characters long, so a name of length 8 is exactly "package_" and
            // counts as a default name. This test also keeps the c[8] read below in range.
            if (c.length <= 8)
            {
                app.writeToOutputWindow("Log", "\n\n***Performed PACKAGENAME Check on Package:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
                app.writeToOutputWindow("Log", "\tPackage = " + itm.getName() + "\n");
                app.writeToOutputWindow("Log", "\tERROR: Package '" + itm.getName() + "' name is the default name!" + "\n");
                return false;
            }
            // Only the first character after the prefix matters: "package_2" and "package_2x"
            // fail, while "package_x2" passes.
            if (Character.isDigit(c[8]))
            {
                app.writeToOutputWindow("Log", "\n\n***Performed PACKAGENAME Check on Package:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
                app.writeToOutputWindow("Log", "\tPackage = " + itm.getName() + "\n");
                app.writeToOutputWindow("Log", "\tERROR: Package '" + itm.getName() + "' name is the default name!" + "\n");
                return false;
            }
            return true;
        }
        return true;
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
        return "Package";
    }
    public String getName()
    {
       return "PACKAGENAME: All Packages must be named and cannot use the default name.";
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
