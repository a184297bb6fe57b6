package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for object flows whose source pin's type must be conveyed by every flow that
 * realizes the object flow, either directly or through a base classifier.
 */
public class OBJECTFLOWCOMPAT extends RPExternalCheck {

	public OBJECTFLOWCOMPAT(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	/**
	 * Returns true to pass and false to fail. Every exit before the pin test passes, so only
	 * pin-sourced flows are ever judged.
	 */
	public boolean check(IRPModelElement ElementToCheck,
						IRPCollection FailedElements) {
  // Notifies if an object flow is realized by an ItemFlow or FlowSet, those flows must convey the signal typing its source (exact match or its specific classifiers)
  
  ///////////////////////////////////////////////////////////////////////////////
  	IRPModelElement itm = ElementToCheck;
  	IRPApplication app     = RhapsodyAppServer.getActiveRhapsodyApplication();
	// Both lookups are by name, and the realize stereotype is used only for its name in the
	// comparison below.
	IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
	IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize","Stereotype");
	boolean match = false;
	
	// The cast relies on getMetaclasses limiting this check to ObjectFlow elements, which are
	// handled as transitions.
	IRPStateVertex flowSrc = ((IRPTransition)itm).getItsSource();
	
			// if source is an object node, return true
			if(flowSrc.getMetaClass().contentEquals("ObjectNode")){
				return true;
			}
			
			// if the source is a decision, return true
			if(flowSrc.getMetaClass().contentEquals("Condition")){
				return true;
			}
			
			// if source is a JunctionConnector, return true
			if(flowSrc.getMetaClass().contentEquals("JunctionConnector")){
				return true;
			}
			
			// if source is a JoinConnector, return true
			if(flowSrc.getMetaClass().contentEquals("JoinConnector")){
				return true;
			}
			
			// if source is a Fork, return true
			if(flowSrc.getMetaClass().contentEquals("Fork")){
				return true;
			}
			
			// If the source is not a pin, there is a problem with the flow's endpoints
			// Assume this check will pass
			if(!flowSrc.getMetaClass().contentEquals("Pin")){
				// All remaining non-pin sources pass here, so the pin cast below only ever sees a
				// Pin.
				return true;
			}
			
			// The pin's type is compared by name only, both for the direct match and against base
			// classifiers.
			IRPClassifier srcTypeOwner = ((IRPPin)flowSrc).getPinType();
			IRPModelElement ref;
			IRPCollection refList = itm.getReferences();
			// Rhapsody collections are indexed from 1 to getCount inclusive.
			for(int i = 1; i <= refList.getCount(); i++)
			{
				ref = (IRPModelElement)refList.getItem(i);
				IRPCollection stypeList = ref.getStereotypes();
				int p = stypeList.getCount();
				for (int j = 1; j <= stypeList.getCount(); j++)
				{
					IRPModelElement stype = (IRPModelElement)stypeList.getItem(j);
					if(!stype.getName().contentEquals(rlzSt.getName()))
					{
						continue;
					}
					else
					{
						// A reference that carries the realize stereotype is treated as a
						// dependency, and only a Flow as its dependent is examined.
						IRPModelElement refDep = ((IRPDependency) ref).getDependent();
						if(refDep.getMetaClass().contentEquals("Flow"))
						{
							IRPFlow refFlow = (IRPFlow)refDep;
							IRPCollection flowList = refFlow.getConveyed();
							for(int k = 1; k <= flowList.getCount(); k++)
							{
								IRPModelElement flow = (IRPModelElement) flowList.getItem(k);
								
								// The match flag is reset for each conveyed item, so every
								// conveyed item must match on its own.
								match = false;
								if(flow.getName().contentEquals(srcTypeOwner.getName()))
								{
									match=true;
								}
								else
								{ // Check BaseClassifiers
									
									IRPClassifier baseClsfr;
									IRPCollection baseClassList = ((IRPClassifier) flow).getBaseClassifiers();
									// At most 9 passes are made (ownIt runs from 1 to 9), and the
									// loop also stops as soon as the current list of base
									// classifiers is empty.
									for(int ownIt = 1; ownIt < 10 && baseClassList.getCount() > 0; ownIt = ownIt + 1){ //10 replaced infinity...assuming no more than 10 inheritances
										IRPCollection nextBaseList = app.createNewCollection();
										for(int n = 1; n <= baseClassList.getCount(); n=n+1)
										{
											baseClsfr = (IRPClassifier)baseClassList.getItem(n);
											if(baseClsfr.getName().contentEquals(srcTypeOwner.getName()))
											{
												match = true;
											}
											IRPCollection parentList = baseClsfr.getBaseClassifiers(); //care about the parents' parents
											for(int q = 1; q <= parentList.getCount(); q++)
											{
												nextBaseList.addItem((IRPModelElement)parentList.getItem(q));
											}
										}
										baseClassList = nextBaseList;
									}
								}
								// The first conveyed item that fails to match fails the whole
								// check. The loop does not go on to the remaining items.
								if(match == false)
								{
										app.writeToOutputWindow("Log", "\t\t\tA conveyed signal and its base classifiers do not match the source type, fail check\n");
										return false;
								}
							}
						}
					}
				}
			}
	// If no realizing flow conveys anything, the check passes.
	return true;
	}

	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - Flow Integrity";
	}

	/**
	 * This check is applied only to ObjectFlow elements, which is what makes the cast in check
	 * valid.
	 */
	public String getMetaclasses() {
		return "ObjectFlow";
	}

	public String getName() {
		return "OBJECTFLOWCOMPAT: If an object flow is realized by an item flow or flow set, those flows must convey the signal typing its source (exact match or its specific classifiers).\n";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	/**
	 * Releases the registration made by connect in the constructor.
	 */
	public void doExit() {
		disconnect();
	}

}
