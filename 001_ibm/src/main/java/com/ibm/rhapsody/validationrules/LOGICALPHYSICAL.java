/*
 * Rejects a block that carries both the "logical" and the "physical" stereotype from the toolkit
 * profile. check casts the element to a class, resolves both stereotypes by name, and scans the
 * block's stereotypes into two flags. It fails only when both flags are set, and then writes the
 * block's name, its owner and an error line to the "Log" tab.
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

import java.util.List;

public class LOGICALPHYSICAL extends RPExternalCheck
{

	public LOGICALPHYSICAL(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
		
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) 
	{
		IRPClass blk = (IRPClass) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype logSt = (IRPStereotype)SEkit.findNestedElementRecursive("logical", "Stereotype");
		IRPStereotype phySt = (IRPStereotype)SEkit.findNestedElementRecursive("physical", "Stereotype");
		
		boolean phyExistFlag = false;
		boolean logExistFlag = false;
		
		// toList turns the Rhapsody collection into a List, so the enhanced for loop below can
		// walk it.
		List<IRPStereotype> stypes = blk.getStereotypes().toList();
		
		// Both tests run on every stereotype with no break, so the order of stereotypes does not
		// matter. Example: [physical, logical] sets phyExistFlag and then logExistFlag, and the
		// block fails.
		for(IRPStereotype myStype : stypes)
		{
			if (myStype.equals(phySt))
			{
				phyExistFlag = true;
			}
			if (myStype.equals(logSt))
			{
				logExistFlag = true;
			}
		}
		
		if (logExistFlag && phyExistFlag)
		{
			app.writeToOutputWindow("Log", "\tBlock name = " + blk.getName() + "\n");
			app.writeToOutputWindow("Log", "\tBlock owner = " + blk.getOwner().getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Block '" + blk.getName() + "' has both a logical and physical stereotype!\n\n");
			
			return false;
		}
		
		// A block with one of the two stereotypes, or with none at all, passes.
		return true;
		
	}

	@Override
	public boolean getCompleteness() 
	{
		return false;
	}

	@Override
	public String getDomain() 
	{
		return "DE - Structural Integrity";
	}

	@Override
	public String getMetaclasses() 
	{
		return "Block";
	}

	@Override
	public String getName() 
	{
		return "LOGICALPHYSICAL: Blocks cannot have both logical and physical stereotypes applied.";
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
