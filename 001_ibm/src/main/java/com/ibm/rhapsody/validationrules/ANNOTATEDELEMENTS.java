package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPComment;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ANNOTATEDELEMENTS
// Description:
// All problem / rationale shall annotate at least one element
// Metaclasses:
// problem, rationale
// Domain:
// DE - Completeness
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ANNOTATEDELEMENTS extends RPExternalCheck {
	//constructor, registers the check
	public ANNOTATEDELEMENTS(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ANNOTATEDELEMENTS: All Problem and Rationale elements shall annotate at least one model element.";};
	/**
	 * Both problem and rationale elements reach check, and both are cast to IRPComment.
	 */
	public String getMetaclasses() {return "problem, rationale";};
	public String getDomain() {return "DE - Completeness";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return true;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPComment itm = (IRPComment) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		IRPCollection anchors = itm.getAnchoredByMe();
		// A count of zero fails, and one anchored element is enough to pass.
		if (anchors.getCount() == 0) {
			app.writeToOutputWindow("Log", "\n\n***Performed ANNOTATEDELEMENTS Check on Problem/Rational:"
					+ itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tProblem/Rational = " + itm.getName() + "\n");
			// The second line prints the comment's description under the same label as the name
			// above.
			app.writeToOutputWindow("Log", "\tProblem/Rational = " + itm.getDescription() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Problem/Rationale " + itm.getName() + " must be anchroed by at least one element!\n");
			return false;
		} else {
			return true;
		}

	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit()
	{
		disconnect();	
	}

}
