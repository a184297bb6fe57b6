package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule requiring the source and target pins of an object flow to share a type, with the
 * same exemptions as OBJECTFLOWENDS.
 */
public class OBJECTFLOWENDTYPE extends RPExternalCheck {

	public OBJECTFLOWENDTYPE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
						IRPCollection FailedElements) {
  // The target of an object flow must be typed by the same elements as its source (or that element's general classifier).  Object flows
  // that terminate in a flow final node are exempt.

  ///////////////////////////////////////////////////////////////////////////////
	IRPApplication app     = RhapsodyAppServer.getActiveRhapsodyApplication();
	IRPModelElement itm = ElementToCheck;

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
				// Looked up only when the target is a State. The identity comparison below needs
				// the same stereotype object the model uses.
				IRPStereotype afSt = (IRPStereotype) PTPkg.findNestedElementRecursive("ActivityFinal","Stereotype");
				IRPCollection tgtStList = flowTgt.getStereotypes();
				for (int i = 1; i <= tgtStList.getCount(); i++)
				{
					IRPStereotype idx = (IRPStereotype) tgtStList.getItem(i);
					if (idx.equals(afSt))
					{
						return true;
					}
				}
			}
			
			// If either end is not a pin, there are no pin types to compare
			if(!flowSrc.getMetaClass().contentEquals("Pin") || !flowTgt.getMetaClass().contentEquals("Pin")){
				return true;
			}
			
			IRPClassifier srcType = ((IRPPin)flowSrc).getPinType();
			IRPClassifier tgtType = ((IRPPin)flowTgt).getPinType();
			// The types are compared as classifier objects with equals, and base classifiers are
			// not walked.
			if(srcType == null ? tgtType != null : !srcType.equals(tgtType))
			{
				// This failure writes nothing to the output window.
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
		return "OBJECTFLOWENDTYPE: The target of an object flow must be typed by the same elements as its source (or that element's general classifier).  Object flows that terminate in a flow final node are exempt.";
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
