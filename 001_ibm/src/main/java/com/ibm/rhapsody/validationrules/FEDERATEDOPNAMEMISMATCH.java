/*
 * Checks that an operation which realizes another operation through a dependency stereotyped with
 * the profile's realize stereotype has exactly the same name as that operation. check walks the
 * operation's dependencies and picks the first one whose stereotype name matches and whose target
 * is an operation. It compares the two names, and on a mismatch it logs details to the Log output
 * pane and fails. The getters describe the rule to the check registry, and the constructor and
 * doExit connect it to and disconnect it from that registry.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FEDERATEDOPNAMEMISMATCH extends RPExternalCheck {

	public FEDERATEDOPNAMEMISMATCH(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPOperation itm = (IRPOperation)ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The profile and its realize stereotype are looked up in the active project on every
		// call. Only the stereotype's name is used below, so any stereotype with the same name
		// counts as a realization.
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");

		IRPModelElement myDep;
		IRPStereotype myStype;
		IRPCollection deps = itm.getDependencies();
		if (deps.getCount() == 0)
		{
			// Return true if there are no dependencies
			return true;
		}
		// Collection items are indexed from 1 through getCount inclusive.
		for (int i = 1; i <= deps.getCount(); i++)
		{
			// Check to see if this is a dependency
			myDep = (IRPModelElement)deps.getItem(i);
			if (myDep instanceof IRPDependency)
			{
				// Next check if the operation is realizing another operation
				IRPCollection stypes = myDep.getStereotypes();
				for (int j = 1; j <= stypes.getCount(); j++)
				{
					myStype =(IRPStereotype)stypes.getItem(j);
					if (myStype.getName().contentEquals(rlzSt.getName()))
					{
						// Must be the case of realization check if it is to an operation
						IRPDependency myDepp = (IRPDependency)myDep;
						// The first realization whose target is an operation decides the result,
						// so no later dependency is examined once one is found.
						if (myDepp.getDependsOn().getMetaClass().contentEquals("Operation"))
						{
							app.writeToOutputWindow("Log", "\t\t   The realization target is an operation\n");
							
							// The operation names need to match on both sides check the names
							if (itm.getName().contentEquals(myDepp.getDependsOn().getName()))
							{
								return true;
							}
							else
							{			
								app.writeToOutputWindow("Log", "\n\t***Performed FEDERATEDOPNAMEMISMATCH Check on Operation:" + itm.getName() + " -" + "Owner " +  itm.getOwner().getName() + "***\n");
								app.writeToOutputWindow("Log", "\tOperation = " + itm.getName()+"\n");
								app.writeToOutputWindow("Log", "\t**ERROR**: Operation name '" + itm.getName() + "' does not equal the realized operation's name '" + myDepp.getDependsOn().getName() + "'\n");
								return false;
							}
						}
					}
				}
			}
		}
		// Return true everything passed without making any kind of error message
		return true;
	}

	/**
	 * The remaining getters are fixed metadata: the rule applies only to operations, reports as an
	 * error and is not run from code generation.
	 */
	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Model Federation Development";
	}

	public String getMetaclasses() {
		return "Operation";
	}

	public String getName() {
		return "FEDERATEDOPNAMEMISMATCH: The name of this operation does not match the name of the operation it realizes. Because both operations represent the same function, the names must match exactly.";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit()
	{
		disconnect();
	}
}
