package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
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
 * Rule for proxy ports: a port owned by a <<logical>> block must be typed by a <<logical>>
 * interface block. A port typed by the SysML StubInterfaceBlock always passes.
 */
public class LOGICALPORT extends RPExternalCheck {

	// Loading the external check. You MUST include this constructor as is
	public LOGICALPORT(IRPExternalCheckRegistry chkReg) {
		// Registers this check with the registry it is loaded from. doExit undoes this.
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// The implementaion of the external check should be added in this
		// function
		// This function is called for each potential element reported to the
		// check manager
		IRPModelElement itm = ElementToCheck;
		IRPApplication App = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProject Prj = App.activeProject();
		// The profile and stereotypes are looked up again on every call. Stereotypes are later
		// matched with equals against these looked-up elements, not by name.
		IRPProfile SEkit = (IRPProfile) Prj.findNestedElementRecursive(
				"SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype logSt = (IRPStereotype) SEkit.findNestedElementRecursive(
				"logical", "Stereotype");
		IRPStereotype phySt = (IRPStereotype) SEkit.findNestedElementRecursive(
				"physical", "Stereotype");
		IRPProfile SysMLprofile = (IRPProfile) Prj
				.findNestedElementRecursive("SysML", "Profile");
		IRPClass stubIF = (IRPClass) SysMLprofile.findNestedElementRecursive(
				"StubInterfaceBlock", "Class");
		boolean LogOwnStFlag = false;
		boolean PhyOwnStFlag = false;
		boolean IFblkStFlag = false;

		// Identify the owning block information
		IRPModelElement onr = itm.getOwner();
		IRPCollection ownStList = onr.getStereotypes();

		// Identify the interface block information
		IRPClass IFblock = (IRPClass) ((IRPRelation) itm).getOtherClass();
		// The port is cast to IRPRelation, and its other class is taken as the port's type. That
		// cast, and the owner lookup, depend on the check only being run for proxyPort elements.
		if (IFblock == null) {
			return true;
		}
		IRPCollection IFstList = IFblock.getStereotypes();

		// The check will PASS if the port is typed by the stub interface block
		if (IFblock.equals(stubIF)) {
			// The stub test runs before any stereotype is examined, so a stub-typed port passes
			// whatever its owner carries.
			return true;
		}

		// Loop over all stereotypes in the Owner's stereotype list to see it
		// the logical stereotype is there
		for (int i = 1; i <= ownStList.getCount(); i++) {
			// Rhapsody collections are 1-based, so each loop runs from 1 to getCount(). An empty
			// list leaves its flag false.
			if (ownStList.getItem(i).equals(logSt)) {
				LogOwnStFlag = true;
				break;
			}
		}

		// Loop over all stereotypes in the Owner's stereotype list to see it
		// the physical stereotype is there
		for (int i = 1; i <= ownStList.getCount(); i++) {
			if (ownStList.getItem(i).equals(phySt)) {
				PhyOwnStFlag = true;
				break;
			}
		}

		// Loop over all stereotypes in the Type's stereotype list to see it the
		// logical stereotype is there
		for (int j = 1; j <= IFstList.getCount(); j++) {
			if (IFstList.getItem(j).equals(logSt)) {
				IFblkStFlag = true;
				break;
			}
		}

		// Now perform the fail checks
		if (LogOwnStFlag && IFblkStFlag) {
			// Decision table: a logical owner with a logical type passes. A logical owner with a
			// non-logical type fails. A non-logical owner with a logical type passes only if the
			// owner is <<physical>>. Any other case passes.
			return true;
		} else if (LogOwnStFlag && !IFblkStFlag) {
			App.writeToOutputWindow(
					"Log",
					"\n\n***Performed LOGICALPORT Check on Part:" + itm.getName()
							+ " -Owner " + itm.getOwner().getName() + "***\n");
			App.writeToOutputWindow("Log", "\tPart = " + itm.getName() + "\n");
			App.writeToOutputWindow("Log",
					"\tPart Type = " + IFblock.getName() + "\n");
			App.writeToOutputWindow("Log",
					"\tPart Owner = " + onr.getName() + "\n");
			App.writeToOutputWindow(
					"Log",
					"\tERROR: "
							+ itm.getName()
							+ "'s owning block, "
							+ onr.getName()
							+ ", has the <<logical>> stereotype, but "
							+ itm.getName()
							+ "'s type of "
							+ IFblock.getName()
							+ " does not have the <<logical>> stereotype!\n");
			return false;
		} else if (!LogOwnStFlag && IFblkStFlag) {
			// A <<physical>> owner may use a <<logical>> interface block. Any other non-logical
			// owner fails this branch.
			if (PhyOwnStFlag) {
				return true;
			} else {
				App.writeToOutputWindow(
						"Log",
						"\n\n***Performed LOGICALPORT Check on Part:"
								+ itm.getName() + " -Owner "
								+ itm.getOwner().getName() + "***\n");
				App.writeToOutputWindow("Log", "\tPart = " + itm.getName()
						+ "\n");
				App.writeToOutputWindow("Log", "\tPart Type = "
						+ IFblock.getName() + "\n");
				App.writeToOutputWindow("Log", "\tPart Owner = "
						+ onr.getName() + "\n");
				App.writeToOutputWindow(
						"Log",
						"\tERROR: "
								+ itm.getName()
								+ "'s type of "
								+ IFblock.getName()
								+ ", has the <<logical>> stereotype, but "
								+ itm.getName()
								+ "'s owner "
								+ onr.getName()
								+ " does not have the <<logical>> stereotype!\n");
				return false;
			}
		} else
			return true;
	}

	public boolean getCompleteness() {
		// Return true to activate Completeness
		return false;
	}

	public String getDomain() {
		return "DE - Interface Integrity";
	}

	/**
	 * The check manager only passes proxy ports to check, which is what makes the casts there
	 * hold.
	 */
	public String getMetaclasses() {
		return "proxyPort";
	}

	public String getName() {
		return "LOGICALPORT: All proxy ports owned by blocks with the <<logical>> stereotype applied must by typed by interface blocks with the <<logical>> stereotype applied";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		// Return true to call the check from code generator
		return false;
	}

	/**
	 * Disconnects the registration made in the constructor.
	 */
	public void doExit() {
		disconnect();
	}
}
