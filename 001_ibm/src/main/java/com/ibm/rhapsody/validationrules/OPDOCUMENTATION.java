/*
 * Checks that each Operation has a non-empty description. When the description is empty, it writes
 * the operation's name and owner to the Rhapsody "Log" output window and fails. The constructor
 * registers the check through connect, and doExit releases it with disconnect. The remaining
 * getters only report fixed metadata.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class OPDOCUMENTATION extends RPExternalCheck {

	public OPDOCUMENTATION(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
						IRPCollection FailedElements) {
  // All Operations must have a description.

  ///////////////////////////////////////////////////////////////////////////////
  	IRPOperation op     = (IRPOperation) ElementToCheck;
  	IRPApplication app     = RhapsodyAppServer.getActiveRhapsodyApplication();

  	// isEmpty is true only for a zero-length string, so a description made only of spaces or
  	// newlines passes.
  	if (op.getDescription().isEmpty()){
  		app.writeToOutputWindow("Log", "\n\n***Performed OPDOCUMENTATION Check on Operation:"+op.getName()+" -Owner "+op.getOwner().getName()+"***\n");
  		app.writeToOutputWindow("Log", "\tOperation = "+op.getName()+"\n");
  		app.writeToOutputWindow("Log", "\tOperation Description = empty\n");
  		app.writeToOutputWindow("Log", "\tERROR: Operation '"+op.getName()+"' has an empty description!\n");
  		return false;
  	}

  	return true;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	/**
	 * check casts every element it receives to IRPOperation, so this value must stay in step with
	 * that cast.
	 */
	public String getMetaclasses() {
		return "Operation";
	}

	public String getName() {
		return "OPDOCUMENTATION: All Operations must have a description";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}

}
