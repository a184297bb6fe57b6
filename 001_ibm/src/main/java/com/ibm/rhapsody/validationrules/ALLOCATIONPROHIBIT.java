package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ALLOCATIONPROHIBIT
// Description:
// Allocation dependencies in the model are not allowed
// Metaclasses:
// Allocation
// Domain:
// DE - Forbidden Elements
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ALLOCATIONPROHIBIT extends RPExternalCheck {
	//constructor, registers the check
	public ALLOCATIONPROHIBIT(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ALLOCATIONPROHIBIT: Allocation dependencies in the model are not allowed";};
	/**
	 * The element is registered as "Allocation" and is cast to a dependency below.
	 */
	public String getMetaclasses() {return "Allocation";};
	public String getDomain() {return "DE - Forbidden Elements";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return false;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject prj = app.activeProject();
		IRPDependency dep = (IRPDependency) ElementToCheck;

		boolean isInferred = false;
		boolean isAllocate = false;
		// The allocate stereotype is looked up anywhere in the project. Only its name is used, so
		// any stereotype with that name on the dependency counts.
		IRPStereotype alloc = (IRPStereotype) prj.findNestedElementRecursive("allocate", "Stereotype");
		IRPCollection stypes = dep.getStereotypes();
		for (int i = 1; i <= stypes.getCount(); i++) {
			IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
			// Every stereotype of each checked dependency is logged, whether or not the dependency
			// then passes.
			app.writeToOutputWindow("Log", "\tDependency Stereotype is: " + myStype.getName() + "\n");
			if (myStype.getName().contentEquals(alloc.getName())) {
				isAllocate = true;
			}
			// Both flags are set across the whole list, so the order of the stereotypes does not
			// matter.
			if (myStype.getName().contentEquals("inferred")) {
				isInferred = true;
			}
		}
		// inferred allocations are allowed
		if (isAllocate == true && isInferred == false) {
			app.writeToOutputWindow("Log", "ERROR: Allocation dependencies in the model are not allowed. Use a <<realize>> between abstraction level or <<satisfy>> between requirement and model element!\n");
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
