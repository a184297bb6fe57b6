package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Checks parts (metaclass Object) whose owner carries both the SysML Block stereotype and the
 * toolkit's SystemContext stereotype. If the part's type is a Block, that type must have a
 * non-empty description.
 */
public class CONBLOCKDOCUMENTATION extends RPExternalCheck {
	public CONBLOCKDOCUMENTATION(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;
		IRPModelElement onr = itm.getOwner();
		IRPProject prj = app.activeProject();
		// Both profiles must exist in the active project. If one is missing, the stereotype
		// lookups below act on null and throw before any element is checked.
		IRPProfile SysMLprofile = (IRPProfile) prj.findNestedElementRecursive("SysML", "Profile");
		IRPProfile SEtoolkit = (IRPProfile) prj.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype blkSt = (IRPStereotype) SysMLprofile.findNestedElementRecursive("Block", "Stereotype");
		IRPStereotype SCSt = (IRPStereotype) SEtoolkit.findNestedElementRecursive("SystemContext", "Stereotype");
		boolean hasBlkStFlag = false;
		boolean hasSCStFlag = false;
		IRPModelElement ptType;
		
		//check for block and system context stereotypes on owning block
		IRPCollection stList = onr.getStereotypes();
		// Rhapsody collections are 1-based, so the loop runs from 1 to getCount inclusive.
		for (int i = 1; i <= stList.getCount(); i++)
		{
			IRPStereotype stCheck = (IRPStereotype) stList.getItem(i);
			if (stCheck.equals(blkSt))
				hasBlkStFlag = true;
			if (stCheck.equals(SCSt))
				hasSCStFlag = true;
				
		}
		// A part owned by anything that is not both a block and a system context passes without
		// inspection.
		if (hasBlkStFlag && hasSCStFlag)
		{
				//check for block stereotype on the part's type
			if (hasBlkStFlag && hasSCStFlag)
			{
				// The cast assumes every Object element passed here is a relation. getOtherClass
				// yields the part's type.
				ptType = ((IRPRelation) itm).getOtherClass();
				if (ptType == null)
				{
					return true;
				}
				IRPCollection ptStList = ptType.getStereotypes();
				for (int j = 1; j <= ptStList.getCount(); j++)
				{
					IRPStereotype stCheck = (IRPStereotype) ptStList.getItem(j);
					// A type without the Block stereotype passes. A Block type with an empty
					// description fails on the first match.
					if (stCheck.equals(blkSt))
					{
						if (ptType.getDescription().isEmpty())
						{
							app.writeToOutputWindow("Log", "\n\n***Performed CONBLOCKDOCUMENTATION Check on part:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
							app.writeToOutputWindow("Log", "\tPart Name = " + itm.getName() + "\n");
							app.writeToOutputWindow("Log", "\tPart is typed by block = " + ptType.getName() + "\n");
							app.writeToOutputWindow("Log", "\tBlock \'" + ptType.getName() + "' description = empty\n");
							app.writeToOutputWindow("Log", "\tERROR: Part '" + itm.getName() + "' is typed by " + ptType.getName() +", which does not have a description" + "\n");
							return false;
						}
					}
				}
				return true;
			}
			else return true;

		}
		else return true;		
				
	}

	public boolean getCompleteness() {
			// Checks whether this external check is 'Completeness' or 'Non-Completeness' type
		return true;		
	}

	public String getDomain() {
			// Returns the relevant domain of this check.
		return  "DE - Completeness";		
	}

	public String getMetaclasses() {
			// Returns a comma separated string of metaclasses for this external check
		return  "Object";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONBLOCKDOCUMENTATION: Blocks that type parts of the system context must have documentation";		
	}

	public String getSeverity() {
			// Returns the severity of this external check.
		return  "Error";		
	}

	public boolean getShouldCallFromCG () {
			// Returns true if and only if this external check should be called from Code Generator
		return  false;		
	}

	public void doExit () {
		disconnect ();
	}

}
