/*
 * Checks that an operation which realizes another operation returns a type with the same name.
 * check scans the operation's dependencies for one whose stereotype name matches the profile's
 * realize stereotype and whose target is an operation. It then compares the names of the two
 * return types exactly, and the first such target decides the result. A mismatch writes one line
 * to the Log output pane and returns false, and if no such realization is found the check passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FEDERATEDOPPARRETMISMATCH extends RPExternalCheck {

	public FEDERATEDOPPARRETMISMATCH(IRPExternalCheckRegistry chkReg) 
	{
		connect(chkReg);        
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) 
	{
		IRPOperation itm = (IRPOperation)ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");

		IRPCollection deps;
		IRPDependency myDepend;
		IRPCollection stypes;
		IRPStereotype myStype;
		// rett is the same return classifier viewed as a model element and is used only for its
		// name.
		IRPClassifier ret = itm.getReturns();
		IRPModelElement rett = ret;
		deps = itm.getDependencies();
		// Return true if there are no dependencies
		if (deps.getCount() == 0)
		{
			return true;
		}
		for (int m = 1; m <= deps.getCount(); m++)
		{
			myDepend = (IRPDependency) deps.getItem(m);
			// This is a potential dependent operation
			stypes = myDepend.getStereotypes();
			for (int j = 1; j <= stypes.getCount(); j++)
			{
				// Check if it is a realization
				myStype =(IRPStereotype)stypes.getItem(j);
				if (myStype.getName().contentEquals(rlzSt.getName()))
				{
					// Must be the case of realization check if it is to an operation
					if (myDepend.getDependsOn().getMetaClass().contentEquals("Operation"))
					{
						// The return types of both operations need to match
						IRPOperation depOp = (IRPOperation) myDepend.getDependsOn();
						IRPClassifier Rret = depOp.getReturns();
						// Names are compared, not elements, so two distinct types with equal names
						// match: returns named Speed on both sides pass even if each Speed is
						// defined in a different package.
						if (rett.getName().contentEquals(Rret.getName()))
						{
							return true;
						}
						else
						{
							app.writeToOutputWindow("Log", "\t\t\t\t   Realized Operation return parameter does not equal the original operation return parameter\n");
							return false;
						}
					}
				}

			}
		}
		// No realized operation was found, so there is no mismatch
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
		return "FEDERATEDOPPARRETMISMATCH: The types of this operation's return parameters do not match the types of the return parameters of the operation it realizes. ";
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
