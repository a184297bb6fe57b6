package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Requires each ConstraintBlock to hold exactly one constraint.
 */
public class CONSTRAINTCOUNT extends RPExternalCheck {
	public CONSTRAINTCOUNT(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPClass cb = (IRPClass) ElementToCheck;
		IRPCollection cons = cb.getConstraints();
		
		// The header and the count are logged before the test. Passing blocks therefore appear in
		// the log too, unlike the description checks.
		app.writeToOutputWindow("Log", "\n\n***Performing CONSTRAINTCOUNT Check on Constraint Block:" + cb.getName() + " -Owned by: " + cb.getOwner().getName() + "***\n");
		app.writeToOutputWindow("Log", "\tConstraint block description: " + cb.getName() + " has " + cons.getCount() + " constraints\n");
		
		// Zero constraints fail, and so do two or more. For example, a block holding 2 equations
		// fails and should be split into two blocks of one each.
		if (cons.getCount()!= 1)
		{
			app.writeToOutputWindow("Log", "\tERROR: Constraint block " + cb.getName() + " must have one and only one constraint!\nSeperate Multiple equations into mulitple constrain blocks\n");
			return false;
		}
		else
			return true;
	}

	public boolean getCompleteness() {
			// Checks whether this external check is 'Completeness' or 'Non-Completeness' type
		return false;		
	}

	public String getDomain() {
			// Returns the relevant domain of this check.
		return  "DE - Parametric Integrity";		
	}

	public String getMetaclasses() {
			// Returns a comma separated string of metaclasses for this external check
		return  "ConstraintBlock";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONSTRAINTCOUNT: Constraint blocks must have one and ONLY one constraint (use multiple constraint blocks for multiple equations)";		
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
