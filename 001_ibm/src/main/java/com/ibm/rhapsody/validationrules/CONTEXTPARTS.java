/*
 * Checks blocks stereotyped SystemContext from the SAIC_DE_ToolkitProfile: such a block fails
 * unless it owns at least one element of metaclass Object, that is, a part property. Blocks
 * without the stereotype pass at once. Only a failure writes anything to the Log tab.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class CONTEXTPARTS extends RPExternalCheck {

	public CONTEXTPARTS(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		// The IRPClass cast relies on getMetaclasses returning "Block".
		IRPClass blk = (IRPClass)ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        
        //Get list of stereotypes applied to this block
        IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
        IRPStereotype scSt = (IRPStereotype)SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
        boolean isSystemContext = false;        

        IRPCollection stypes = blk.getStereotypes();
        // The loop has no break, so it scans every stereotype; any single match sets the flag, and
        // later non-matches never clear it.
        for(int i=1; i<=stypes.getCount(); i++) {
            IRPStereotype myStype = (IRPStereotype)stypes.getItem(i);
            if(myStype.equals(scSt))
                isSystemContext = true;
        }
        
        
        if(!isSystemContext)
            return true;
        
        // Only the count of these elements is used, so their types are never inspected.
        IRPCollection partProps = blk.getNestedElementsByMetaClass("Object", 0);
        if(partProps.getCount() == 0) {
            //System context block is non-compliant
            app.writeToOutputWindow("Log", "\n***Performed CONTEXTPARTS Check on Block:" + blk.getName() + " - Owned by " + blk.getOwner().getName() + "***\n");
            // Write block name
            app.writeToOutputWindow("Log",("\tBlock = "+ blk.getName()+"\n"));
            //Write stereotypes
            String msg = "\tBlock Stereotypes include: ";
            // The stereotype name is written as a constant rather than read from stypes, since
            // reaching here already proves SystemContext is applied.
            msg += "SystemContext";
            app.writeToOutputWindow("Log", msg + "\n");
            // This line always prints 0, because the branch is entered only when the count is
            // zero.
            app.writeToOutputWindow("Log","\tBlock part properties = "+partProps.getCount()+"\n");
            app.writeToOutputWindow("Log","\tERROR: Block '"+blk.getName()+"' is a system context block and must own at least one part property!\n\n");
            return false;
        }
        // A system context block with one or more Object elements passes without logging.
        return true;
	}

	public boolean getCompleteness()
	
	{
		return false;
	}

	public String getDomain()
	                             
	{
		return "DE - System Context Integrity";
	}

	public String getMetaclasses()
	                                  
	{
		// THIS IS THE METACLASS THAT I AM CHECKING AGAINST
		return "Block";
	}

	public String getName()
	                           
	{
		return "CONTEXTPARTS: System context blocks must own at least one part property.";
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
