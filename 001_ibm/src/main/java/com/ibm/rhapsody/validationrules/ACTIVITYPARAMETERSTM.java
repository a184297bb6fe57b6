package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule for composite states. It fails when the entry action, exit action or an internal
 * transition's action mentions the name of any activity diagram in the project that has a
 * parameter pin.
 */
public class ACTIVITYPARAMETERSTM extends RPExternalCheck
{

	public ACTIVITYPARAMETERSTM(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPProject prj = app.activeProject();
		
		IRPState st = (IRPState) ElementToCheck;
		
		boolean isActivityWithParameter = false;
		int i;
		int j;
		
		// Holds the diagrams that have parameter pins. A diagram is added once, at its first
		// parameter pin.
		IRPCollection facts = app.createNewCollection();
	
		// SKIP OVER ROOT ELEMENT OR STATES THAT DO NOT DECOMPOSE
		if(!st.getName().contentEquals("ROOT") && (st.getStateType().contentEquals("Or") || st.getStateType().contentEquals("And"))){
	
			// First step is to parse through the project to get all of the diagrams that use parameters (a list)
			
			IRPCollection acts = prj.getNestedElementsByMetaClass("ActivityDiagram",1);
			
			// Every activity diagram in the project is scanned again for each state checked.
			for(i = 1; i <=acts.getCount(); i++){
			
				IRPFlowchart myAct = (IRPFlowchart) acts.getItem(i);
				IRPCollection actElmts = myAct.getNestedElementsRecursive();
				for(j = 1; j <= actElmts.getCount(); j++){
					
					IRPModelElement myElmt = (IRPModelElement) actElmts.getItem(j);
					
					// The instanceof test keeps the cast to IRPPin limited to pins.
					// getIsParameter() == 1 marks an activity parameter.
					if(myElmt instanceof IRPPin){
						IRPPin pin = (IRPPin) myElmt;
						if(pin.getIsParameter() == 1){
							facts.addItem(myAct);
							break;
						}
					}
				}	
			}
			

			// Second step is to parse through all entry and exit diagrams and any other internal state diagrams and search for the 
			// name of the facts diagrams in the diagram string..if found then return false
			
			String entryAction = st.getEntryAction();
			String exitAction = st.getExitAction();
			IRPCollection trns = st.getInternalTransitions();

		// Matching is a plain substring search on the diagram name. For example, a diagram named
		// "Init" matches an entry action "doInitAll();".
		for(i = 1; i <= facts.getCount(); i++){
			
			IRPFlowchart myFact = (IRPFlowchart) facts.getItem(i);
			String dgmName = myFact.getName();
		
			// entry or exit action mentions the diagram name
			if(entryAction.contains(dgmName) || exitAction.contains(dgmName)){
				app.writeToOutputWindow("Log", "\n***Performed ACTIVITYPARAMETERSTM Check State:"
						+ st.getName() + " -Owner " + st.getOwner().getName()+ "***\n");
				app.writeToOutputWindow("Log", "\tName of diagram with parameter "+dgmName + "\n");
				app.writeToOutputWindow("Log", "\tERROR: State " + st.getName()+" calls an entrance or exit activity that has an activity parameter!\n\n");
				FailedElements.addItem(myFact);
				isActivityWithParameter = true;
			}
			else
			{
			// otherwise search the internal transition actions for the diagram name
				for(j = 1; j <= trns.getCount(); j++){
					IRPTransition myTns = (IRPTransition) trns.getItem(j);
					
				if(myTns.getItsAction().getBody().contains(dgmName)){
					app.writeToOutputWindow("Log", "\n***Performed ACTIVITYPARAMETERSTM Check State:"
						+ st.getName() + " -Owner " + st.getOwner().getName()+ "***\n");
					app.writeToOutputWindow("Log", "\tName of internal transition "+myTns.getItsAction().getBody() + "\n");
					app.writeToOutputWindow("Log", "\tERROR: State " + st.getName()+" has an internal activity that has an activity parameter!\n\n");
					FailedElements.addItem(myFact);
					isActivityWithParameter = true;
					// Only the first matching internal transition is reported for each diagram.
					break;
				}
			
				}
			}	
		}
		if(isActivityWithParameter){
			return false;
		}
		else{
			return true;
		}
		}
		// The ROOT state and states that are neither "Or" nor "And" pass without any search.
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
		return "DE - State Machine Integrity";

	}

	public String getMetaclasses()
	{
		// Comma separated list of meta-classes in which the check is
		// registered.
		return "State";
	}

	public String getName()
	{
		return "ACTIVITYPARAMETERSTM: A State Machine Entry -Do -Exit and Transition activities may not have parameters";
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
