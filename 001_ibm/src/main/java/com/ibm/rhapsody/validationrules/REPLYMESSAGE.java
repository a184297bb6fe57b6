package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Rule in the sequence diagram domain, registered for Message elements with severity Error.
 */
public class REPLYMESSAGE extends RPExternalCheck {
	// / Constructor
	public REPLYMESSAGE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg); // Mandatory.
	}

	// / This method is called during the check command.
	// / The implementation of this method should perform the checking per the
	// semantics of your rule
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement itm = ElementToCheck;

		// The log line reads the owner's name, so every message passed in must have an owner.
		app.writeToOutputWindow("Log",
				"\n\n***Performing REPLYMESSAGE Check on Sequence Diagram: "
						+ itm.getName()
						+ " -Owned by: "
				+ itm.getOwner().getName()
						+ "***\n");

		// TODO: Finish up the code for the Reply Message.
		return false;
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
		// The domain string groups this rule with the other sequence diagram rules in the Rules
		// browser.
		return "DE - Sequence Diagram Integrity"; // Mandatory.
	}

	// / Returns a comma separated list of model element type names on which the
	// rule should run
	// / This list is any combination of the model element folders (e.g.
	// classifiers also includes classes)
	public String getMetaclasses() {
		// The check registry hands check() elements of this metaclass.
		return "Message";
	}

	// / Returns the rule's name as will appear in the Rules browser
	public String getName() {
		return "REPLYMESSAGE: Reply messages must have a reply message specified (not themselves and on the same sequence diagram).";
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
