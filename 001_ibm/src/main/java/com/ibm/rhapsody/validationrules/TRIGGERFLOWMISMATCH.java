/*
 * Validates a state-machine transition triggered by a plain event: the event's name must appear
 * among the items conveyed by a flow that is linked to the transition through a dependency
 * carrying the profile's realize stereotype. check casts the element to a transition and skips
 * transitions whose trigger is missing, is not an event, is a timeout or carries a changeEvent
 * stereotype. It then walks the transition's references looking for such a flow. A transition with
 * references but no matching flow is written to the Log output window and fails; one with no
 * references fails without logging.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.IRPTrigger;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRIGGERFLOWMISMATCH extends RPExternalCheck {

	public TRIGGERFLOWMISMATCH(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPApplication app;
		IRPProfile SEkit;
		IRPStereotype myStype;
		IRPStereotype rlzSt;
		IRPCollection stypes;
		IRPCollection stypeList;
		IRPTransition tns;
		IRPCollection refs;
		IRPDependency dep;
		IRPCollection flows;
		IRPTrigger trg;
		String trgName;
		String trgType;
		
		app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The realize stereotype is looked up by name in the profile on every call, and only its
		// name is used later to match stereotypes on each reference.
		SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		rlzSt = (IRPStereotype)SEkit.findNestedElementRecursive("realize", "Stereotype");
		tns = (IRPTransition)ElementToCheck;
		
		
		//If no trigger quit
		if(tns.getItsTrigger()==null) {
			return true;
		}
		
		//If trigger is not an event quit
		if(!(tns.getItsTrigger().getItsOperation() instanceof IRPEvent)) {
			return true;
		}
		
		//If trigger is timeout quit
		if(tns.getItsTrigger().isTimeout()==1) {
			return true;
		}
		
		//If trigger has changeEvent stereotype then quit
		stypes = tns.getItsTrigger().getItsOperation().getStereotypes();

		// Collections are indexed from 1 through getCount inclusive, as every loop in these checks
		// does.
		for(int i=1;i<=stypes.getCount();++i) {
			myStype = (IRPStereotype)stypes.getItem(i);
			if(myStype.getName().contentEquals("changeEvent")) {
				return true;
			}	
		}
		
		//Get trigger signal name and type
		trg = tns.getItsTrigger();
		trgName = trg.getItsOperation().getName();
		// The metaclass string is kept only for the log lines written on failure.
		trgType = trg.getItsOperation().getMetaClass();
		
		
		//Get and iterate on references
		refs = tns.getReferences();
		// With no references at all no realizing flow can exist, so the rule fails here before any
		// logging.
		if(refs.getCount()==0) {
			return false;
		} else {
		
			for(int m=1;m<=refs.getCount();++m) {
			
			//Get the stereotypes of the reference - check for realize
			IRPModelElement myRef = (IRPModelElement)refs.getItem(m);

			stypeList = myRef.getStereotypes();
			for(int j=1;j<=stypeList.getCount();++j) {
				myStype = (IRPStereotype)stypeList.getItem(j);
				// Stereotypes match by name, a reference carrying realize is then cast to a
				// dependency, and only a dependent whose metaclass is Flow is searched.
				if(myStype.getName().contentEquals(rlzSt.getName())) {
						//Make sure the dependent is a flow and look for trigger name item flow 
						dep = (IRPDependency)myRef;
						IRPModelElement refDep = dep.getDependent();
						if(refDep.getMetaClass().contentEquals("Flow")) {
							flows = ((IRPFlow)refDep).getConveyed();
							for(int n=1;n<=flows.getCount();++n) {
								IRPModelElement flowItem = (IRPModelElement)flows.getItem(n);
								// Conveyed items match the trigger by exact name; e.g. a trigger
								// named evStart passes as soon as any realizing flow conveys an
								// item named evStart, which ends all the loops at once.
								if(flowItem.getName().contentEquals(trgName)) {
									return true;
								}
							}
						}
					}
				}
				
			}
			
			//If we made it this far then the trigger signal is not conveyed on a related flow
			app.writeToOutputWindow("Log", "\n***Performed TRIGGERFLOWMISMATCH Check on state transition: " + tns.getName() + " -Owned by " + tns.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tTransition Source State - " + tns.getItsSource().getName() + "\n");
			app.writeToOutputWindow("Log", "\tTransition Target State - " + tns.getItsTarget().getName() + "\n");
			app.writeToOutputWindow("Log", "\tTrigger Name = " + trgName + "\n");
			app.writeToOutputWindow("Log", "\tTrigger Type = " + trgType + "\n");
			app.writeToOutputWindow("Log", "\tERROR: State Machine Transition -" + tns.getName() + "- is triggerd by a signal with no corresponding item flow\n\n");
			return false;
		}

	}

	@Override
	public boolean getCompleteness() {
		// Reported as not being a completeness check.
		return false;
	}

	@Override
	public String getDomain() {
		return "DE - State Machine Integrity";
	}

	@Override
	public String getMetaclasses() {
		return "Transition";
	}

	@Override
	public String getName() {
		return "TRIGGERFLOWMISMATCH: The signal triggering this transition is not conveyed on any related item flows or flow sets.";
	}

	@Override
	public String getSeverity() {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG() {
		return false;
	}

	@Override
	public void doExit() {
		disconnect();
	}

}
