package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*			program:       OPERATIONNAME
 * 			@param:        ElementToCheck -> Operation
 * 			@rule:         All operations must be named and cannot use the default names.
*/

public class OPERATIONNAME extends RPExternalCheck {

	// constructor
	public OPERATIONNAME(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		// The cast relies on this check being registered only for operations; see getMetaclasses.
		IRPOperation itm = (IRPOperation) ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// Operation Name is empty.
			if(itm.getName().isEmpty()){
				app.writeToOutputWindow("Log", "\n\n***Performed OPERATIONNAME Check on Operation:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log","\tOperation = "+itm.getName()+"\n");
				app.writeToOutputWindow("Log", "\tERROR: Operation '" + itm.getName() + "' name is empty!\n");

				return false;
			}//end if tag

		// Operation Name is a default name (Operation_ followed by a digit)
			if(itm.getName().startsWith("Operation_")){
				char[] c = itm.getName().toCharArray();

				// "Operation_" is 10 characters, so index 10 is the first character after the
				// prefix. The length test keeps that index in range. For example, "Operation_3"
				// fails, but "Operation_" and "Operation_X" pass.
				if(c.length > 10 && Character.isDigit(c[10])){
					app.writeToOutputWindow("Log", "\n\n***Performed OPERATIONNAME Check on Operation:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n" );
					app.writeToOutputWindow("Log","\tOperation = "+ itm.getName()+ "\n");
					app.writeToOutputWindow("Log", "\tERROR: Operation '" + itm.getName() + "' has a default name!\n");

					return false;
				}//end if tag

				// The prefix followed by a non-digit counts as a chosen name and passes.
				return true;
			}//end if tag

			return true;
	}//end check

	// defines which metamodel element the rule applies to
	public String getMetaclasses() {
		return "Operation";
	}

	// this method returns short description of this check.
	public String getName() {
		return "OPERATIONNAME: All Operations must be named and cannot use the default name.";
	}

	// this method returns a domain string showing the problem domain for which the external check is intended.
	public String getDomain() {
		return "DE - Completeness";
	}

	// this method returns a boolean value.
	public boolean getCompleteness() {
		return true;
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
	}//end doExit
}
