/*
 * Checks that an operation which realizes another operation has every output argument type of the
 * realized one. check first collects the argument type names of each operation reached through a
 * realize-stereotyped dependency into in and out lists. It then collects the checked operation's
 * own arguments the same way. The check fails when the operation's out list lacks any type name
 * from the realized out list, and in that case it writes details to the Log output pane.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPArgument;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

public class FEDERATEDOPPAROUTMISMATCH extends RPExternalCheck {

	public FEDERATEDOPPAROUTMISMATCH(IRPExternalCheckRegistry chkReg) 
	{
		connect(chkReg);        
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) 
	{
		IRPOperation itm = (IRPOperation)ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		// Only this stereotype's name is compared below, so a realization is recognised by name
		// rather than by element identity.
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");    
		IRPCollection args = itm.getArguments();
		List<String> inDepArgTypeList = new ArrayList<String>();
		List<String> outDepArgTypeList = new ArrayList<String>();
		List<String> inDepOnArgTypeList = new ArrayList<String>();
		List<String> outDepOnArgTypeList = new ArrayList<String>();
		// First get the dependency on operation
		IRPCollection deps = itm.getDependencies();
		IRPModelElement opArgs;
		IRPDependency myDepend;
		IRPCollection stypes;
		IRPStereotype myStype;
		// An operation with no dependencies realizes nothing and passes.
		if (deps.getCount() == 0)
		{
			return true;
		}
		// First get the input and the output arguments of things that are realized
		for (int m = 1; m <= deps.getCount(); m++)
		{
			// Each dependency is cast to IRPDependency directly, so the collection is expected to
			// hold only dependencies.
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
						// Collect the argument types of the realized operation
						IRPOperation depOp = (IRPOperation) myDepend.getDependsOn();
						IRPModelElement Rref;
						IRPCollection Rargs = depOp.getArguments();
						// Types from every realized operation go into the same lists, so with two
						// realizations the required output types are the union of both.
						for (int k = 1; k <= (Rargs.getCount()); k++)
						{
							Rref = (IRPModelElement) (Rargs.getItem(k));
							IRPArgument myRarg = (IRPArgument) Rref;
							if (myRarg.getArgumentDirection().contentEquals("In"))
							{
								inDepOnArgTypeList.add(myRarg.getType().getName());
							}
							else if (myRarg.getArgumentDirection().contentEquals("Out"))
							{
								outDepOnArgTypeList.add(myRarg.getType().getName());
							}
							else
							{
								// Any direction other than In or Out counts as both input and
								// output, on both sides of the comparison.
								inDepOnArgTypeList.add(myRarg.getType().getName());
								outDepOnArgTypeList.add(myRarg.getType().getName());
							}
						}
					}
				}

			}
		}

		// If the realized operation doesn't have any output arguments leave
		if (outDepOnArgTypeList.size() == 0)
		{
			// A realized operation with no output types sets no requirement, so the checked
			// operation's own arguments are never read.
			return true;
		}

		// This line is logged for every operation that reaches the comparison, whether it then
		// passes or fails.
		app.writeToOutputWindow("Log", "Operation:" + itm.getName() + "\n");
		// Otherwise get the types of argument on the current operation
		for (int h = 1; h <= args.getCount(); h++)
		{
			opArgs = (IRPModelElement) (args.getItem(h));
			IRPArgument myArg = (IRPArgument) opArgs;
			if (myArg.getArgumentDirection().contentEquals("In"))
			{
				inDepArgTypeList.add(myArg.getType().getName());
			}
			else if (myArg.getArgumentDirection().contentEquals("Out"))
			{
				outDepArgTypeList.add(myArg.getType().getName());
			}
			else
			{
				inDepArgTypeList.add(myArg.getType().getName());
				outDepArgTypeList.add(myArg.getType().getName());
			}

		}
		// containsAll tests membership by type name only and ignores count and order. Realized
		// outputs [Int, Int] against own outputs [Int] pass, while realized [Int, Real] against
		// [Int] fail because Real is missing. Extra output types on the checked operation are
		// allowed.
		if (!(outDepArgTypeList.containsAll(outDepOnArgTypeList)))
		{
			app.writeToOutputWindow("Log", "\t***Performed FEDERATEDOPPAROUTMISMATCH check on Operation:" + itm.getName() + " -" + "Owner " +  itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tOperation = " + itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tOperation Owner = " + itm.getOwner().getName()+"\n");
			app.writeToOutputWindow("Log", "\tERROR: Operation " +itm.getName() +" output parameters do not match the types of output parameters of the realized operation\n");
			return false;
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
		return "FEDERATEDOPPAROUTMISMATCH: The types of this operation's output parameters do not match the types of the output parameters of the operation it realizes. ";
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
