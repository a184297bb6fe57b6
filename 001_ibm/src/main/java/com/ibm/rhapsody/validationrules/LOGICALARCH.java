/*
 * Checks a part, reached as a relation, against the "logical" and "physical" stereotypes of the
 * toolkit profile. A part owned by a logical element must have a logical type, and a part with a
 * logical type must sit in a logical or physical owner. check first lets three kinds of part pass:
 * parts with no type, types owned by an instance, and types whose owner has the same name. It then
 * sets flags from the stereotype lists of the owner and the type. Only the two mismatches log
 * details and return false; FailedElements is never filled.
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

public class LOGICALARCH extends RPExternalCheck
{

	public LOGICALARCH(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) 
	{
		
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// getOtherClass gives the part's type. A null type leaves nothing to compare, so the part
		// passes.
		IRPModelElement ptType = ((IRPRelation) itm).getOtherClass();
		
		if (ptType == null)
		{
			return true;
		}
		
		IRPModelElement typeOnr = ptType.getOwner();
		
		// The owner's runtime Java class name is compared here. A type owned by an instance object
		// passes without any stereotype check.
		if (typeOnr.getClass().getName().contentEquals("com.telelogic.rhapsody.core.RPInstance"))
		{
			return true;
		}
		
		if (typeOnr.getName().contentEquals(ptType.getName()))
		{
			return true;
		}
		
		IRPModelElement ptOnr = itm.getOwner();
		
		// The profile and both stereotypes are looked up by name on every call. They must exist in
		// the active project, or SEkit or the stereotypes come back null.
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype logSt = (IRPStereotype)SEkit.findNestedElementRecursive("logical", "Stereotype");
		IRPStereotype phySt = (IRPStereotype)SEkit.findNestedElementRecursive("physical", "Stereotype");
		
		boolean HasLogStOnrFlag = false;
		boolean HasPhyStOnrFlag = false;
		boolean HasLogStTypeFlag = false;
		
		IRPCollection onrStList = ptOnr.getStereotypes();
		IRPCollection typeStList = ptType.getStereotypes();
		
		// The loop stops at the first logical or physical stereotype in list order, so an owner
		// that carries both is treated as whichever comes first.
		for (int i = 1; i <= onrStList.getCount(); i++)
		{
			IRPStereotype idx = (IRPStereotype) onrStList.getItem(i);
			
			if (idx.equals(logSt))
			{
				HasLogStOnrFlag = true;
				break;
			}
			else if (idx.equals(phySt))
			{
				HasPhyStOnrFlag = true;
				break;
			}
		}
		
		for (int j = 1; j <= typeStList.getCount(); j++)
		{
			IRPStereotype idx2 = (IRPStereotype) typeStList.getItem(j);
			
			if (idx2.equals(logSt))
			{
				HasLogStTypeFlag = true;
				break;
			}

		}
		
		// Outcomes: owner logical and type logical passes; owner logical and type not logical
		// fails; type logical and owner physical passes; type logical and owner neither fails;
		// every other combination, such as neither being logical, passes.
		if (HasLogStOnrFlag && HasLogStTypeFlag)
		{
			return true;
		}
		
		else if (HasLogStOnrFlag && !HasLogStTypeFlag)
		{
			app.writeToOutputWindow("Log", "\n\n***Performed LOGICALARCH Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPart Type = " + ptType.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPart Owner = " + ptOnr.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + "'s owner, " + ptOnr.getName() +  ", has the <<logical>> stereotype, but " + itm.getName() + "'s type of " + ptType.getName() + " does not have the <<logical>> stereotype!\n");
			return false;
		}
		
		else if (!HasLogStOnrFlag  && HasLogStTypeFlag)
		{

			if (HasPhyStOnrFlag)
			{
				return true;
			}
			else
			{
				app.writeToOutputWindow("Log", "\n\n***Performed LOGICALARCH Check on Part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log", "\tPart Type = " + ptType.getName() + "\n");
				app.writeToOutputWindow("Log", "\tPart Owner = " + ptOnr.getName() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + "'s type of " + ptType.getName() + ", has the <<logical>> stereotype, but " + itm.getName() + "'s owner " + ptOnr.getName() +  " does not have the <<logical>> stereotype!\n");
				return false;
			}
		}
		else
		{
			return true;
		}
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
		return "Object";
	}

	@Override
	public String getName() 
	{
		return "LOGICALARCH: Part properties that are owned by a block with a logical stereotype must be typed by a block with a logical stereotype.";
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
