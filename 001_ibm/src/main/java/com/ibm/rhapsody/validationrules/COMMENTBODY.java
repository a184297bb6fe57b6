package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * External check that fails a Comment, Problem or Rationale whose description is empty. The
 * constructor registers it with the check registry, and doExit unregisters it.
 */
public class COMMENTBODY extends RPExternalCheck {
	public COMMENTBODY(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	/**
	 * FailedElements is never written to. A failure shows only in the return value and in the
	 * "Log" output window.
	 */
	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// Only a zero-length description fails. A description of spaces passes because isEmpty
		// does not trim.
		if (itm.getDescription().isEmpty())
		{
			// getOwner is dereferenced for the header, so this assumes the element has an owner.
			app.writeToOutputWindow("Log", "\n\n***Performed COMMENTBODY Check on " + itm.getMetaClass() + ":" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\t" + itm.getMetaClass() + " = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\t" + itm.getMetaClass() + " Description = empty\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getMetaClass() + " " + itm.getName() + " has an empty description!\n");
			return false;
		}
		else
			return true;		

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
		return  "Comment, Problem, Rationale";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "COMMENTBODY: The body of comments problems and rationale may not be empty.";		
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
