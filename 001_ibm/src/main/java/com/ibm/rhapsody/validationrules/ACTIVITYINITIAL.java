package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for activity diagrams. Each diagram must contain exactly one default transition,
 * which is treated as the initial node.
 */
public class ACTIVITYINITIAL extends RPExternalCheck
{

	public ACTIVITYINITIAL(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement itm = ElementToCheck;


		IRPCollection lst = itm.getNestedElementsByMetaClass(
				"DefaultTransition", 0);
		// Both zero and two or more default transitions fail with the same message. Only the count
		// is tested, and FailedElements is left untouched.
		if (lst.getCount() != 1)
		{

			app.writeToOutputWindow(
					"Log",
					"\n\n***Performed ACTIVITYINITIAL Check on Activity:"
							+ itm.getName() + " -Owner "
							+ itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log",
					"\tActivity Diagram Name = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log",
					"\tERROR: The Activity Diagram " + itm.getName()
							+ " does not have one initial node!\n");
			return false;
		}

		return true;
	}

	public boolean getCompleteness()
	{
		// The following defines if this external Check should run
		// as completeness type checks.
		return false;
	}

	public String getDomain()
	{
		// The domain in which the check is registered.
		return "DE - Activity Diagram Integrity";

	}

	public String getMetaclasses()
	{
		// Comma separated list of meta-classes in which the check is
		// registered.
		return "ActivityDiagram";
	}

	public String getName()
	{
		return "ACTIVITYINITIAL: Activities that own diagrams must own one initial node and it must have one outgoing control flow.";
	}

	public String getSeverity()
	{
		return "Error";
	}

	public boolean getShouldCallFromCG()
	{
		// If set to true, this check will be called by the CG plug-in
		// for each element that the CG will be generating code for.
		return false;
	}

	public void doExit()
	{
		// Called when the check is disconnected.
		disconnect();
	}

}
