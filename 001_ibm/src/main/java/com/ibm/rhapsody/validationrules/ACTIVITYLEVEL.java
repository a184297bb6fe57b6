/*
 * Implements a check on activity diagrams that fails when the operations the diagram calls belong
 * to owners marked both logical and physical. For each call-operation element nested in the
 * diagram, it takes the operation's owner and matches the owner's stereotypes against the logical
 * and physical stereotypes of a toolkit profile found by name. The two flags build up across all
 * call operations. The mix can come from one owner with both stereotypes or from two owners with
 * one each. The host calls check once for each activity diagram, as getMetaclasses declares.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCallOperation;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInterfaceItem;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class ACTIVITYLEVEL extends RPExternalCheck
{

	public ACTIVITYLEVEL(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement itm = ElementToCheck;

		// Not reset for each call operation, so the marks of earlier owners count toward later
		// ones.
		boolean blkHasLogStFlag = false;
		boolean blkHasPhyStFlag = false;
		// The profile and both stereotypes are looked up by name in the active project on every
		// call to check.
		IRPProfile SEkit = (IRPProfile) app.activeProject()
				.findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype logSt = (IRPStereotype) SEkit
				.findNestedElementRecursive("logical", "Stereotype");
		IRPStereotype phySt = (IRPStereotype) SEkit
				.findNestedElementRecursive("physical", "Stereotype");

		IRPCollection OpLst = itm.getNestedElementsByMetaClass("CallOperation",
				0);
		for (int i = 1; i <= OpLst.getCount(); i++)
		{
			IRPCallOperation CallOp = (IRPCallOperation) OpLst.getItem(i);
			// A call operation with no operation bound is skipped and counts toward neither flag.
			IRPInterfaceItem Op = CallOp.getOperation();
			if (Op == null)
			{
				continue;
			}
			IRPModelElement Owner = Op.getOwner();
			// Stereotypes are read from the owner of the called operation, not from the operation
			// itself.
			IRPCollection stList = Owner.getStereotypes();
			for (int j = 1; j <= stList.getCount(); j++)
			{
				IRPStereotype st = (IRPStereotype) stList.getItem(j);
				if (st.equals(logSt))
				{
					blkHasLogStFlag = true;
				}
				if (st.equals(phySt))
				{
					blkHasPhyStFlag = true;
				}

				// Example: the first call targets an operation of a logical block, the second one
				// of a physical block; the second owner's loop completes the pair and the check
				// fails here.
				if (blkHasLogStFlag && blkHasPhyStFlag)
				{
					app.writeToOutputWindow(
							"Log",
							"\n\n***Performed ACTIVITYLEVEL Check on Activity:"
									+ itm.getName() + " -Owner "
									+ itm.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log",
							"\tActivity Diagram Name = " + itm.getName() + "\n");
					app.writeToOutputWindow(
							"Log",
							"\tERROR: The Activity Diagram "
									+ itm.getName()
									+ " calls operations owned by both logical and physical elements!\n");
					return false;
				}
			}
		}

		// Reached when there are no call operations, or none of their owners give the pair.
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
		return "ACTIVITYLEVEL: Activities may not call operations owned by elements with both logical and physical stereotypes applied (review the blocks that own the operations called by this activity and ensure they are all logical or all physical).";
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
