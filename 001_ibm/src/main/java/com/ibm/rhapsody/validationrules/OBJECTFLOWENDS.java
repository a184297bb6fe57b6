package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule requiring object flows to run pin to pin, with exemptions for control nodes,
 * object nodes and activity finals.
 */
public class OBJECTFLOWENDS extends RPExternalCheck {

	public OBJECTFLOWENDS(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
						IRPCollection FailedElements) {
  // Object flows must have input/output pins as their source/target (no direct connection with send or accept events)
  
  ///////////////////////////////////////////////////////////////////////////////
	IRPApplication app     = RhapsodyAppServer.getActiveRhapsodyApplication();
	IRPModelElement itm = ElementToCheck;

	// This package is used only to find the ActivityFinal stereotype for the state test below.
	IRPPackage PTPkg = (IRPPackage)app.activeProject().findNestedElementRecursive("PredefinedTypes","Package");

	// The transition cast relies on getMetaclasses limiting this check to ObjectFlow elements.
	IRPStateVertex flowSrc = ((IRPTransition)itm).getItsSource();
	IRPStateVertex flowTgt = ((IRPTransition)itm).getItsTarget();
	
			// if either the source or the target is an object node, return true
			if(flowSrc.getMetaClass().contentEquals("ObjectNode") || flowTgt.getMetaClass().contentEquals("ObjectNode")){
				return true;
			}
			
			// if either the source or the target is a decision, return true
			if(flowSrc.getMetaClass().contentEquals("Condition") || flowTgt.getMetaClass().contentEquals("Condition")){
				return true;
			}
			
			// if either the source or the target is a JunctionConnector, return true
			if(flowSrc.getMetaClass().contentEquals("JunctionConnector") || flowTgt.getMetaClass().contentEquals("JunctionConnector")){
				return true;
			}
			
			// if either the source or the target is a JoinConnector, return true
			if(flowSrc.getMetaClass().contentEquals("JoinConnector") || flowTgt.getMetaClass().contentEquals("JoinConnector")){
				return true;
			}
			
			// if either the source or the target is a Fork, return true
			if(flowSrc.getMetaClass().contentEquals("Fork") || flowTgt.getMetaClass().contentEquals("Fork")){
				return true;
			}
			
			
			// if the target is a state, make sure it is not an activity final
			if (flowTgt.getMetaClass().contentEquals("State"))
			{
				IRPStereotype afSt = (IRPStereotype) PTPkg.findNestedElementRecursive("ActivityFinal","Stereotype");
				IRPCollection tgtStList = flowTgt.getStereotypes();
				for (int i = 1; i <= tgtStList.getCount(); i++)
				{
					IRPStereotype idx = (IRPStereotype) tgtStList.getItem(i);
					// The stereotypes are compared as model objects, so a same-named stereotype
					// from elsewhere does not count.
					if (idx.equals(afSt))
					{
						return true;
					}
				}
			}

			// The source is tested before the target, so when both ends are wrong only the source
			// error is logged.
			if(!flowSrc.getMetaClass().contentEquals("Pin")){
				app.writeToOutputWindow("Log", "\n\n***Performed OBJECTFLOWENDS Check on Object Flow:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tObject Flow = "+itm.getName()+"\n");
				app.writeToOutputWindow("Log", "\tERROR: Flow source is not a pin!\n");
			   return false;
			}

			if(!flowTgt.getMetaClass().contentEquals("Pin")){
				app.writeToOutputWindow("Log", "\n\n***Performed OBJECTFLOWENDS Check on Object Flow:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tObject Flow = "+itm.getName()+"\n");
				app.writeToOutputWindow("Log", "\tERROR: Flow target is not a pin!\n");
				return false;

			}
	return true;
	}

	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - Activity Diagram Integrity";
	}

	public String getMetaclasses() {
		return "ObjectFlow";
	}

	public String getName() {
		return "OBJECTFLOWENDS: Object flows must have input/output pins as their source/target (no direct connection with send or accept events).";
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
