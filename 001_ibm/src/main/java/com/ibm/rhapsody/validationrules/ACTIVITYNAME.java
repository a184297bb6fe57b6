package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Completeness rule for activity diagrams. The name must be non-empty and must not follow the
 * default pattern "activity_" plus a digit.
 */
public class ACTIVITYNAME extends RPExternalCheck
{

	public ACTIVITYNAME(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// The empty-name case is tested first, so later branches always see at least one
		// character.
		if (itm.getName().isEmpty())
		{
			app.writeToOutputWindow(
					"Log",
					"\n\n***Performed ACTIVITYNAME Check on Activity:"
							+ itm.getName() + " -Owner "
							+ itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log",
					"\tActivity = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log",
					"\tERROR: Activity '" + itm.getName()
							+ "' name is empty!\n");
			return false;
		}

		// startsWith is case-sensitive, so "Activity_1" passes this rule.
		if (itm.getName().startsWith("activity_"))
		{
			char[] c = itm.getName().toCharArray();

			// "activity_" alone, with nothing after the prefix
			if (c.length <= 9)
			{
				app.writeToOutputWindow(
						"Log",
						"\n\n***Performed ACTIVITYNAME Check on Activity:"
								+ itm.getName() + " -Owner "
								+ itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log",
						"\tActivity = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log",
						"\tERROR: Activity '" + itm.getName()
								+ "' has a default name!\n");
				return false;
			}
			// Index 9 is the first character after the nine-character prefix. The length test
			// above guarantees it exists. "activity_12" and "activity_1x" fail; "activity_main"
			// passes.
			if (Character.isDigit(c[9]) == true)
			{
				app.writeToOutputWindow(
						"Log",
						"\n\n***Performed ACTIVITYNAME Check on Activity:"
								+ itm.getName() + " -Owner "
								+ itm.getOwner().getName() + "***\n");
				app.writeToOutputWindow("Log",
						"\tActivity = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log",
						"\tERROR: Activity '" + itm.getName()
								+ "' has a default name!\n");
				return false;
			}

		}
		return true;
	}

	/**
	 * Returning true places this rule among the completeness checks.
	 */
	public boolean getCompleteness()
	{
		// The following defines if this external Check should run
		// as completeness type checks.
		return true;
	}

	public String getDomain()
	{
		// The domain in which the check is registered.
		return "DE - Completeness";

	}

	public String getMetaclasses()
	{
		// Comma separated list of meta-classes in which the check is
		// registered.
		return "ActivityDiagram";
	}

	public String getName()
	{
		return "ACTIVITYNAME: All Activities must be named and cannot use the default name.";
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
