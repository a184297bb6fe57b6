package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPSysMLPort;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Requires a ConstraintBlock to own at least one SysML port, which serves here as a constraint
 * parameter.
 */
public class CONSTRAINTPARAM extends RPExternalCheck {
	public CONSTRAINTPARAM(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
	
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPClass cb = (IRPClass) ElementToCheck;
		
		boolean hasAtLeastOne = false;
		
		// The header is logged before any test, so passing blocks are logged too.
		app.writeToOutputWindow("Log", "\n\n***Performing CONSTRAINTPARAM Check on Constraint Block:" + cb.getName() + " -Owned by: " + cb.getOwner().getName() + "***\n");

		IRPCollection ports = cb.getPorts();
		// A block with no ports at all fails at once, before the loop runs.
		if (ports.getCount()== 0)
		{
			app.writeToOutputWindow("Log", "ERROR: Constraint block " + cb.getName() + " has no constraint parameters!\n");
			return false;

		}
			
		
		// Ports that are not IRPSysMLPort are skipped. A block whose ports are all of another kind
		// still fails below.
		for (int j = 1; j <= ports.getCount(); j++)
		{
			 if(ports.getItem(j) instanceof IRPSysMLPort)
		     {
				 hasAtLeastOne = true;
				 IRPSysMLPort myPort = (IRPSysMLPort) ports.getItem(j);
				 app.writeToOutputWindow("Log", "\tSysML Port Name: " + myPort.getName() + "\n");
				 IRPCollection pStypes = myPort.getStereotypes();
				 // Stereotypes are only logged and never affect the result.
				 for (int k = 1; k <= pStypes.getCount(); k++)
				 {
					 IRPStereotype mypStype = (IRPStereotype) pStypes.getItem(k);
					 app.writeToOutputWindow("Log", "\t   SysML Port Stereotype: " + mypStype.getName() + "\n");
				 }
			 }
		}
		
		
		// The error line is written only when no SysML port was found. The return value is
		// hasAtLeastOne either way.
		if (!hasAtLeastOne)
			{
				app.writeToOutputWindow("Log", "ERROR: Constraint block " + cb.getName() + " has no constraint parameters!\n");
				return hasAtLeastOne;
			}
		else
			return hasAtLeastOne;			
	}

	public boolean getCompleteness() {
			// Checks whether this external check is 'Completeness' or 'Non-Completeness' type
		return false;
			
	}

	public String getDomain() {
			// Returns the relevant domain of this check.
		return  "DE - Parametric Integrity";		
	}

	public String getMetaclasses() {
			// Returns a comma separated string of metaclasses for this external check
		return  "ConstraintBlock";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONSTRAINTPARAM: Constraint block must own one or more constraint parameters";		
	}

	public String getSeverity() {
			// Returns the severity of this external check.
		return  "Error";		
	}

	public boolean getShouldCallFromCG () {
			// Returns true if and only if this external check should be called from Code Generator
		return  false;		
	}

	public void doExit () {
		disconnect ();
	}

}
