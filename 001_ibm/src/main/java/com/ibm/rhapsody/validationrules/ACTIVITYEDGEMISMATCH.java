/*
 * Implements a model check that fails a join, merge, fork or decision node whose edges mix control
 * flows and object flows. The host registers the check through the constructor's connect call,
 * reads the getters to know the check's domain, metaclasses and severity, and calls check once for
 * each matching node. Flows are told apart by matching each edge's stereotypes against the
 * ControlFlow and ObjectFlow stereotypes in the PredefinedTypes package. The input and output
 * edges are scanned in turn, with one pair of flags shared by both scans.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class ACTIVITYEDGEMISMATCH extends RPExternalCheck
{

	public ACTIVITYEDGEMISMATCH(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement itm = ElementToCheck;
		// The stereotypes are looked up by name each time check runs, so a match depends on edges
		// using these exact stereotype objects.
		IRPModelElement ptPkg = app.activeProject().findNestedElementRecursive(
				"PredefinedTypes", "Package");
		IRPStereotype ctrlSt = (IRPStereotype) ptPkg.findNestedElementRecursive(
				"ControlFlow", "Stereotype");
		IRPStereotype objSt = (IRPStereotype) ptPkg.findNestedElementRecursive(
				"ObjectFlow", "Stereotype");

		// The cast relies on the registered metaclasses all being node kinds that have in and out
		// transitions.
		IRPCollection inElList = ((IRPStateVertex) itm).getInTransitions();
		IRPCollection outElList = ((IRPStateVertex) itm).getOutTransitions();
		// The flags are not reset between the two loops. A node with a control-flow input and an
		// object-flow output therefore fails in the output loop.
		boolean hasCtrlFlowFlag = false;
		boolean hasObjFlowFlag = false;

		// parse input transitions
		for (int i = 1; i <= inElList.getCount(); i++)
		{
			// Rhapsody collections are 1-based, so both loops run from 1 to getCount inclusive.
			IRPCollection stList = (((IRPModelElement) inElList.getItem(i))
					.getStereotypes());
			for (int j = 1; j <= stList.getCount(); j++)
			{
				if (stList.getItem(j).equals(ctrlSt))
				{
					hasCtrlFlowFlag = true;
				}
				if (stList.getItem(j).equals(objSt))
				{
					hasObjFlowFlag = true;
				}
				
				// The test sits inside the inner loop, so the check returns at the first
				// stereotype that completes the pair.
				if(hasCtrlFlowFlag && hasObjFlowFlag){
					app.writeToOutputWindow(
							"Log",
							"\n\n***Performed ACTIVITYEDGEMISMATCH Check on Decision Node:"
									+ itm.getName() + " -Owner "
									+ itm.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log", "\tNode Name = "
							+ itm.getName() + "\n");
					app.writeToOutputWindow("Log", "\tNode Metaclass = "
							+ itm.getMetaClass() + "\n");
					app.writeToOutputWindow("Log", "\tERROR: The control node "
							+ itm.getName()
							+ " cannot contain both Control Flows and Object Flows as inputs!\n");
					return false;
				}
			}	
		}

		// parse output transitions
		for (int x = 1; x <= outElList.getCount(); x++)
		{
			IRPCollection stList = (((IRPModelElement) outElList.getItem(x))
					.getStereotypes());
			for (int y = 1; y <= stList.getCount(); y++)
			{
				if (stList.getItem(y).equals(ctrlSt))
				{
					hasCtrlFlowFlag = true;
				}
				if (stList.getItem(y).equals(objSt))
				{
					hasObjFlowFlag = true;
				}
				// Example: input edge stereotyped ControlFlow, then output edge stereotyped
				// ObjectFlow; the output loop sets the second flag and reports an "outputs" error.
				if(hasCtrlFlowFlag && hasObjFlowFlag){
					app.writeToOutputWindow(
							"Log",
							"\n\n***Performed ACTIVITYEDGEMISMATCH Check on Decision Node:"
									+ itm.getName() + " -Owner "
									+ itm.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log", "\tNode Name = "
							+ itm.getName() + "\n");
					app.writeToOutputWindow("Log", "\tNode Metaclass = "
							+ itm.getMetaClass() + "\n");
					app.writeToOutputWindow("Log", "\tERROR: The control node "
							+ itm.getName()
							+ " cannot contain both Control Flows and Object Flows as outputs!\n");
					return false;
				}
			}
		}
		// Also reached when the node has no edges, or when no edge carries either stereotype.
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
		return "JoinConnector, MergeNode, Fork, DecisionNode";
	}

	public String getName()
	{
		return "ACTIVITYEDGEMISMATCH: Flows into and out of a control node (join fork merge or decision) must be of the same type (object or control).";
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
