package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

// ACTPARATYPE
// Description:
// All Activity Parameter Nodes must be typed by events
// Metaclasses:
// Pin
// Domain:
// DE - Activity Diagram Integrity
// Check Category:
// (x) model/element
// () profile/facet/property
// Rule Severity:
// () Informative () Compliant (X) Error () Fatal

public class ACTPARATYPE extends RPExternalCheck {
	//constructor, registers the check
	public ACTPARATYPE(IRPExternalCheckRegistry chkReg) { connect(chkReg); };

	// these methods allow you to discover in which domain this check is used
	public String getName() {return "ACTPARATYPE: All activity parameter nodes must be typed by events.";};
	/**
	 * The check is registered for every Pin, so ordinary pins arrive here too and are filtered
	 * inside check.
	 */
	public String getMetaclasses() {return "Pin";};
	public String getDomain() {return "DE - Activity Diagram Integrity";};
	public String getSeverity() { return "Error"; };
	public boolean getCompleteness() {return false;};

	// called to check the given element
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = ElementToCheck;

		// only pins that are activity parameters are checked
		int isPin = ((IRPPin) itm).getIsParameter();
		// Zero means the pin is not an activity parameter, and it passes untouched. Any other
		// value is treated as a parameter.
		if (isPin == 0) {
			return true;
		}

		IRPClassifier evType = ((IRPPin) itm).getPinType();
		String tpClass = (evType == null) ? "" : evType.getMetaClass();
		// The type's metaclass must be exactly "Event"; any other classifier fails.
		if (tpClass.contentEquals("Event")) {
			return true;
		}

		// Failed
		app.writeToOutputWindow("Log", "\n\n***Performed ACTPARATYPE Check on Activity Parameter:"
				+ itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		app.writeToOutputWindow("Log", "\tActivity Parameter = " + itm.getName() + "\n");
		app.writeToOutputWindow("Log", "\tActivity Parameter's Type's Metaclass = " + tpClass + "\n");
		// The message names both the type and its metaclass, so the user can see what the
		// parameter is typed by now.
		app.writeToOutputWindow("Log", "\tERROR: The Activity Parameter " + itm.getName()
			+ " must be typed by an event!  It is currently typed by " + (evType == null ? "nothing" : evType.getName()) + ", a " +
			tpClass + ".\n");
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
