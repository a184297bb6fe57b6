/*
 * Defines a model check that fails an activity diagram whose description is empty. The constructor
 * connects the check to the given registry and doExit disconnects it, so the two calls bracket its
 * life. The getters report a fixed name, domain, metaclass and severity, and mark the check as one
 * for completeness that is not run from code generation. check writes any failure to the Log tab
 * and returns the result.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * All Activities must have a description
*********************************************************************
 * @checkId= ACTIVITYDOCUMENTATION
 * @checkDescription= All Activities must have a description.
 * @checkLongDescription=All Activities must have a description.
 * @ignoreFailures= true
 * @checkDomain= DE - Completeness
 * @checkMetaClasses= ActivityDiagram
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACTIVITYDOCUMENTATION extends RPExternalCheck {

	public ACTIVITYDOCUMENTATION(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public void doExit() {
		disconnect();
	}

	@Override
	public boolean getCompleteness( ) {
		return true;
	}

	@Override
	public String getDomain( ) {
		return "DE - Completeness";
	}

	@Override
	public String getMetaclasses( ) {
		return "ActivityDiagram";
	}

	@Override
	public String getName( ) {
		return "ACTIVITYDOCUMENTATION: All Activities must have a description";
	}

	@Override
	public String getSeverity( ) {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG( ) {
		return false;
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// Only an empty string fails, so a description of just spaces passes; the failing element
		// is logged but never added to FailedElements.
		if (itm.getDescription().isEmpty()) {
		      app.writeToOutputWindow("Log", "\n\n***Performed ACTIVITYDOCUMENTATION Check on Activity:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		      app.writeToOutputWindow("Log", "\tActivity = " + itm.getName() + "\n");
		      app.writeToOutputWindow("Log", "\tActivity Description = empty\n");
		      app.writeToOutputWindow("Log", "\tERROR: Activity '" + itm.getName() + "' has an empty description!\n");
		      return false;
		}
		// Any non-empty description passes, since its content is not checked.
		return true;
	}

}
