package com.ibm.rhapsody.updm.andyl;

import com.telelogic.rhapsody.core.IRPActivityDiagram;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;

/** The activity of a selected activity diagram, whether the selection is the activity or its diagram. */
public class ActivityDiagramWrapper {
	public IRPFlowchart activity;

	public ActivityDiagramWrapper(IRPModelElement elt) {
		if (elt.getMetaClass().equals("ActivityDiagramGE"))
			activity = ((IRPActivityDiagram) elt).getFlowchart();
		else
			activity = (IRPFlowchart) elt;
	}
}
