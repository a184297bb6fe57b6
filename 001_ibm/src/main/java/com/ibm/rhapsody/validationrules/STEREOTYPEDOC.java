/*
 * Validation check that flags stereotypes with an empty description. It is registered for both the
 * Stereotype and Profile metaclasses, but check lets profiles pass and only casts and inspects
 * non-profile elements. Failures write four lines to the "Log" output window and return false. The
 * constructor connects the check to the registry and doExit disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STEREOTYPEDOC extends RPExternalCheck {

	public STEREOTYPEDOC(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		boolean addFailed = true;
		boolean isProfile = false;
		
		// Profiles are set aside before the cast, so only non-profile elements are treated as
		// IRPStereotype.
		if (ElementToCheck instanceof IRPProfile) {
			isProfile = true;
		}
		
		if(!isProfile){
			IRPStereotype stp = (IRPStereotype)(ElementToCheck);
			String sDesc = stp.getDescription();
			if (sDesc.isEmpty() ){
				app.writeToOutputWindow("Log", "\n\n***Performed STEREOTYPEDOC Check on Stereotype:"+stp.getName()+" -Owned by: "+stp.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tStereotype = "+stp.getName()+"\n");
				app.writeToOutputWindow("Log", "\tStereotype Description = empty\n");
				app.writeToOutputWindow("Log","\tERROR: Stereotype '"+stp.getName()+"' has an empty description!\n");
				addFailed = false;
			}
		}

		return addFailed;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	/**
	 * Lists both metaclasses, which is why check must handle profiles as well as stereotypes.
	 */
	public String getMetaclasses() {
		return "Stereotype,Profile";
	}

	public String getName() {
		return "STEREOTYPEDOC: All Stereotypes must have a description";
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
