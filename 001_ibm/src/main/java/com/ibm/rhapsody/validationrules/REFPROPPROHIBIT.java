package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Runs on each AssociationEnd. It fails only when both the classifier that owns the end and the
 * classifier at the other end carry a stereotype named like the project's Block stereotype.
 */
public class REFPROPPROHIBIT extends RPExternalCheck {
	// / Constructor
	public REFPROPPROHIBIT(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	// / This method is called during the check command.
	// / The implementation of this method should perform the checking per the
	// semantics of your rule
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPProject prj = app.activeProject();

		// Cast as required (ALWAYS USE CAST, VERIFIED TO BE LEGAL OR ELEMENT AS
		// IT IS LEGITIMATE)
		IRPRelation rlt = (IRPRelation) ElementToCheck;

		// Both flags start false, so a classifier with no stereotypes never counts as a block end.
		boolean isOwnerBlock = false;
		boolean isOtherEndBlock = false;

		// Grab the valid stereotypes here (IT IS LEGITIMATE)
		IRPStereotype blkSt = (IRPStereotype) prj.findNestedElementRecursive(
				"Block", "Stereotype");

		// Really only need to run this on AssociationEnd elements
		if (rlt.getMetaClass().contentEquals("AssociationEnd")) {
			app.writeToOutputWindow("Log",
					"\n\n***Performing REFPROPPROHIBIT Check on Association:"
							+ rlt.getName() + " -Owned by: "
							+ rlt.getOwner().getName() + "***\n");

			// Get the classifiers involved in this association
			IRPClassifier elmtA = rlt.getOfClass();
			IRPClassifier elmtB = rlt.getOtherClass();

			{
				// This is the Element that owns the association. Determine if
				// it has the Block stereotype
				app.writeToOutputWindow("Log", "\tAssociation Owner: "
						+ elmtA.getName() + "\n");

				// Grab stereotypes of that element
				IRPCollection colA = elmtA.getStereotypes();
				// Rhapsody collections are indexed from 1, so the loop runs from 1 through
				// getCount() inclusive. An empty collection skips the loop.
				for (int i = 1; i <= colA.getCount(); i++) {
					IRPStereotype myStype = (IRPStereotype) colA.getItem(i);
					app.writeToOutputWindow("Log",
							"\tAssociation Owner Stereotype is: "
									+ myStype.getName() + "\n");
					// Stereotypes are matched by name, not by identity, so a stereotype with the
					// same name from another profile also marks the end as a block.
					if (myStype.getName().contentEquals(blkSt.getName())) {
						isOwnerBlock = true;
					}
				}
			}

			{
				// This is the Element that the association navigates to.
				// Determine if it has the Block stereotype
				app.writeToOutputWindow("Log", "\tAssociation Other: "
						+ elmtB.getName() + "\n");

				// Grab stereotypes of that element
				IRPCollection colB = elmtB.getStereotypes();
				for (int i = 1; i <= colB.getCount(); i++) {
					IRPStereotype myStype = (IRPStereotype) colB.getItem(i);
					app.writeToOutputWindow("Log",
							"\tAssociation Other Stereotype is: "
									+ myStype.getName() + "\n");
					// Same name test as for the owner. Both scans run in full before the verdict,
					// so every stereotype of each end is logged.
					if (myStype.getName().contentEquals(blkSt.getName())) {
						isOtherEndBlock = true;
					}
				}
			}

			// It fails if both ends of the association are blocks
			if (isOwnerBlock && isOtherEndBlock) {
				app.writeToOutputWindow("Log",
						"ERROR: Reference Associations between blocks are prohibited! Why make things more complicated than neded?!?\n");
				return false;
			}

		}

		// Non-AssociationEnd elements pass, and so do associations with at most one block end.
		return true;
	}

	// / This method is called when disconnecting from the Rhapsody addin
	// / server.
	// / It should perform all necessary cleanup ( external to the registry entry
	// ).
	public void doExit() {
		disconnect(); // Mandatory.
	}

	// / Defines whether this rule assesses completeness of the model or not.
	// / return true if completeness, otherwise return false
	public boolean getCompleteness() {
		return false;
	}

	// / Returns the rule domain (the rule's category)
	public String getDomain() {
		return "DE - Forbidden Elements"; // Mandatory.
	}

	// / Returns a comma separated list of model element type names on which the
	// rule should run
	// / This list is any combination of the model element folders (e.g.
	// classifiers also includes classes)
	public String getMetaclasses() {
		// The registry passes check() only elements of this metaclass. check() still repeats the
		// metaclass test before doing any work.
		return "AssociationEnd";
	}

	// / Returns the rule's name as will appear in the Rules browser
	public String getName() {
		return "REFPROPPROHIBIT: Reference associations between blocks are prohibited. Why make life complicated?";
	}

	// / Returns the severity of this rule
	public String getSeverity() {
		return "Error";
	}

	// / Not relevant
	public boolean getShouldCallFromCG() {
		return false; // Mandatory.
	}
}
