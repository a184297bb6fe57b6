package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*			program:       OUTPINCONN
 * 			@param:        ElementToCheck -> Pin
 * 			@rule:         Output pins must have an outgoing object flow.
*/

public class OUTPINCONN extends RPExternalCheck {

	// constructor
	public OUTPINCONN(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		// The ObjectFlow stereotype is looked up in the PredefinedTypes package. Outgoing flows
		// are compared against it below.
		IRPStereotype objSt = (IRPStereotype)app.activeProject().findNestedElementRecursive("PredefinedTypes", "Package").findNestedElementRecursive("ObjectFlow", "Stereotype");

		String pinDir = ((IRPPin)itm).getPinDirection();
		int pinPar = ((IRPPin)itm).getIsParameter();
		int actPar = 1;

		// In and InOut pins are outside this rule. Every other direction value continues to the
		// flow checks.
		if(pinDir.contentEquals("In") || pinDir.contentEquals("InOut")){	//check if input pin
		  return true;
		}

		// Pins flagged as parameters, where getIsParameter returns 1, are exempt.
		if(pinPar == actPar){   //if parameter
			return true;
		 }

		// Get the pin's incoming and outgoing flows
		IRPCollection InElList =((IRPStateVertex)itm).getInTransitions();
		IRPCollection OutElList = ((IRPStateVertex)itm).getOutTransitions();

		// An output pin must have no incoming flows. This is tested before the outgoing count, so
		// a pin with both faults reports only this one.
		if (InElList.getCount() > 0) {
			app.writeToOutputWindow("Log", "\n\n***Performed OUTPINCONN Check on Pin:" + itm.getName() + " -Owner " + itm.getOwner().getName()+"***\n" );
			app.writeToOutputWindow("Log","\tPin = "+ itm.getName()+ "\n");
			app.writeToOutputWindow("Log", "\tERROR: The Pin " + itm.getName() + " has incoming object flows!\n");

			return false;
		}

		// Having no outgoing flow fails, even though the pin has no incoming flow either.
		if ( OutElList.getCount() == 0 ){
			app.writeToOutputWindow("Log", "\n\n***Performed OUTPINCONN Check on Pin:" + itm.getName() + " -Owner " + itm.getOwner().getName()+"***\n" );
			app.writeToOutputWindow("Log","\tPin = "+ itm.getName()+ "\n");
			app.writeToOutputWindow("Log", "\tERROR: The Pin " + itm.getName() + " has no outgoing object flows!\n");

			return false;
		}

		// Every stereotype on every outgoing flow must be ObjectFlow. A flow with no stereotypes
		// passes this loop, and the first other stereotype found ends the check.
		for(int i=1;i<=OutElList.getCount();i++){
			IRPCollection stList =((IRPModelElement)OutElList.getItem(i)).getStereotypes();

				for(int j=1;j<=stList.getCount();j++){
					if(!stList.getItem(j).equals(objSt)){
						app.writeToOutputWindow("Log", "\n\n***Performed OUTPINCONN Check on Pin:" + itm.getName() + " -Owner " + itm.getOwner().getName()+"***\n" );
						app.writeToOutputWindow("Log","\tPin = "+ itm.getName()+ "\n");
						app.writeToOutputWindow("Log", "\tERROR: The Pin " + itm.getName() + " has control flows!\n");

						return false;
					}
				}
		}

		return true;
	}//end check

	// defines which metamodel element the rule applies to
	public String getMetaclasses() {
		return "Pin";
	}

	// this method returns short description of this check.
	public String getName() {
		return "OUTPINCONN: Output pins must have an outgoing object flow.";
	}

	// this method returns a domain string showing the problem domain for which the external check is intended.
	public String getDomain() {
		return "DE - Activity Diagram Integrity";
	}

	// this method returns a boolean value.
	public boolean getCompleteness() {
		return false;
	}

	// this method returns the severity level of the external check.
	public String getSeverity() {
		return "Error";
	}

	// this method returns a boolean indicating whether the external check should be called from the external CG callbacks
	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}
}
