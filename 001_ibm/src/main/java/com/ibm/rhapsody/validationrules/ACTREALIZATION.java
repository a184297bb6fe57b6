package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPGeneralization;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTREALIZATION
// Description:
// All Actors must be realized by at least one part property owned by a system context block
// Metaclasses:
// Actor
// Domain:
// DE - System Context Integrity
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTREALIZATION extends RPExternalCheck {
	//constructor, registers the check
	public ACTREALIZATION(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTREALIZATION: All Actors must be realized by at least one part" +
			" property in the structure tree of a system context block. Actors that are generalizations of" +
			" other actors are exempt from this rule.";};
	public String getMetaclasses() {return "Actor";};
	public String getDomain() {return "DE - System Context Integrity";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return false;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPActor act = (IRPActor) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The active project must contain this profile with both stereotypes, since all three
		// lookups are used directly. They are repeated on every call.
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
		IRPStereotype scSt = (IRPStereotype) SEkit.findNestedElementRecursive("SystemContext", "Stereotype");

		// iterate through references
		IRPCollection refs = act.getReferences();
		// first look for generalization
		for (int i = 1; i <= refs.getCount(); i++) {
			IRPModelElement myRef = (IRPModelElement) refs.getItem(i);
			if (myRef instanceof IRPGeneralization) {
				String baseClass = ((IRPGeneralization) myRef).getBaseClass().getName();
				if (act.getName().contentEquals(baseClass)) {
					return true;
				}
			}
		}
		// Then look for realization
		for (int i = 1; i <= refs.getCount(); i++) {
			IRPModelElement myRef = (IRPModelElement) refs.getItem(i);
			if (myRef instanceof IRPDependency) {
				IRPCollection stypes = myRef.getStereotypes();
				for (int j = 1; j <= stypes.getCount(); j++) {
					IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
					// is it a realize stereotyped dependency?
					if (myStype.getName().contentEquals(rlzSt.getName())) {
						IRPDependency myDep = (IRPDependency) myRef;
						// is the dependent element a part owned by a block?
						if (myDep.getDependent().getMetaClass().contentEquals("Object")) {
							if (myDep.getDependent().getOwner().getMetaClass().contentEquals("Class")) {
								IRPClass blk = (IRPClass) myDep.getDependent().getOwner();
								IRPCollection bStypes = blk.getStereotypes();
								for (int k = 1; k <= bStypes.getCount(); k++) {
									IRPStereotype myBStype = (IRPStereotype) bStypes.getItem(k);
									// The block's stereotype is matched with equals against the
									// SystemContext stereotype from the profile, not by name. One
									// such block is enough to pass.
									if (myBStype.equals(scSt)) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		// Failed check
		app.writeToOutputWindow("Log", "\n***Performed ACTREALIZATION Check on Actor:"
				+ act.getName() + " - Owned by " + act.getOwner().getName() + "***\n");
		app.writeToOutputWindow("Log", "\tActor = " + act.getName() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: Actor '" + act.getName() + "' is not realized by at"
				+ " least one part property that is owned by a System Context block!\n\n");
		return false;			
	}

	public boolean getShouldCallFromCG() {
		return false;
	}
	
	public void doExit()
	{
		disconnect();	
	}

}
