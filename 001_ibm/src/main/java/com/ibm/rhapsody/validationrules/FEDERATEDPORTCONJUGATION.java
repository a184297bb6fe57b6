package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Runs on proxy ports, the metaclass named in getMetaclasses. Fails when a port this one realizes
 * has a different conjugation.
 */
public class FEDERATEDPORTCONJUGATION extends RPExternalCheck
{
    
    public FEDERATEDPORTCONJUGATION(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }
    
    /**********************************************************************************************/
    /** This check tests for a specific case in which a proxy port realizes another proxy port   **/
    /** in this case the conjugation types must be the same if they are not writes a meaningful  **/
    /** message to the output window and fails the test.										 **/  
    /**********************************************************************************************/
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) 
    {
        IRPPort itm = (IRPPort)ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");

        IRPCollection deps = itm.getDependencies();
		if (deps.getCount() == 0)
		{
			return true;
		}
		// Unlike the operation checks, a matching realization does not end the loop. Every realize
		// dependency to a port is checked, and the first mismatch fails.
		for (int m = 1; m <= deps.getCount(); m++)
		{
			IRPDependency myDepend = (IRPDependency) deps.getItem(m);
			// This is a potential realization dependency
			IRPCollection stypes = myDepend.getStereotypes();
			for (int j = 1; j <= stypes.getCount(); j++)
			{
				// Check if it is a realization
				IRPStereotype myStype =(IRPStereotype)stypes.getItem(j);
				// Matched by stereotype name, not identity.
				if (myStype.getName().contentEquals(rlzSt.getName()))
				{
					// Must be the case of realization check if it is to a port
					if (myDepend.getDependsOn().getMetaClass().contentEquals("Port"))
					{
						// The conjugations of both ports need to match otherwise there is a problem
						IRPPort myDepPort = (IRPPort) myDepend.getDependsOn();
						// A conjugated port realizing a non-conjugated one fails, and so does the
						// reverse. Only ports whose conjugation flags are equal pass.
						if (itm.getIsReversed() != myDepPort.getIsReversed())
						{
							app.writeToOutputWindow("Log", "\t***Performed FEDERATEDPORTCONJUGATION check on Block:" + itm.getName() + " -" + "Owner " +  itm.getOwner().getName() + "***\n");
							app.writeToOutputWindow("Log", "\tBlock = " + itm.getName()+"\n");
							app.writeToOutputWindow("Log", "\tBlock Owner = " + itm.getOwner().getName()+"\n");
							app.writeToOutputWindow("Log", "\tERROR: Proxy Port " +itm.getName() +" realizes a proxy port and its conjugations do not match.\n");
							return false;
						}
					}
				}

			}
		}		
		
        //Returns true if nothing (no mismatch) was found
        return true;
    }

    public boolean getCompleteness()
    {
        return true;
    }

    public String getDomain()
    {
        return "DE - Model Federation Development";
    }

    public String getMetaclasses()
    {
        // This string selects the elements handed to check, which is why ElementToCheck can be
        // cast to IRPPort.
        return "proxyPort";
    }

    public String getName()
    {
        return "FEDERATEDPORTCONJUGATION: This proxy port realizes another proxy port and their conjugations do not match.";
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
