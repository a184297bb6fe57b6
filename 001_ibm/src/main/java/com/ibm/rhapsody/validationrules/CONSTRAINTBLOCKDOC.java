package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails a ConstraintBlock whose description is empty.
 */
public class CONSTRAINTBLOCKDOC extends RPExternalCheck {
	public CONSTRAINTBLOCKDOC(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The cast relies on ConstraintBlock elements being classes, as getMetaclasses restricts
		// the input.
		IRPClass cb = (IRPClass) ElementToCheck;
		
		// Only a zero-length description fails. Whitespace-only text passes.
		if (cb.getDescription().isEmpty())
		{
			// getOwner is dereferenced for the header, so this assumes every constraint block has
			// an owner.
			app.writeToOutputWindow("Log", "\n\n***Performed CONSTRAINTBLOCKDOC Check on Constraint Block:" + cb.getName() + " -Owned by: " + cb.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tConstraint Block = " + cb.getName() + "\n");
			app.writeToOutputWindow("Log", "\tConstraint Block Description = empty\n");
			app.writeToOutputWindow("Log", "\tERROR: Constraint Block '" + cb.getName() + "' has an empty description!\n");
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
		return  "ConstraintBlock";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONSTRAINTBLOCKDOC: All Constraint blocks must have a description";		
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
