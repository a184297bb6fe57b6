/*
 * Validation check that every Or or And state drawn in a class-owned statechart has at least one
 * incoming transition. check skips flowcharts and statecharts not owned by a Class, then scans the
 * diagram's elements. For each offending state it logs to the "Log" output window and adds the
 * state to FailedElements. Unlike the other checks here, it reports the individual states as well
 * as returning false for the statechart; the constructor connects to the check registry and doExit
 * disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATEREACHABILITY extends RPExternalCheck {

	public STATEREACHABILITY(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		boolean hasTransition = true;
		boolean isRepeatedState = false;
		
		if (ElementToCheck instanceof IRPFlowchart) {
			hasTransition = true;
		}
		else{
			IRPStatechart stm = (IRPStatechart)(ElementToCheck);
			if (!stm.getOwner().getMetaClass().contentEquals("Class")){
				hasTransition = true;
			}
			else{
				
				// The collection is indexed from 1, so the loop runs from 1 through getCount
				// inclusive.
				IRPCollection elmts = stm.getElementsInDiagram();
				for(int i = 1; i<=elmts.getCount(); i++){
					if ((elmts.getItem(i) instanceof IRPState)){
				        IRPState st = (IRPState)(elmts.getItem(i));
				        String sType = st.getStateType();
				        // A state whose name equals its owner's owner's name counts as a repeated
				        // state and is skipped, as is ROOT.
				        String ownerName = st.getOwner().getOwner().getName();
				        isRepeatedState = st.getName().contentEquals(ownerName);
				        if((sType.contentEquals("Or") || sType.contentEquals("And")) && !st.getName().contentEquals("ROOT") && !isRepeatedState){
							IRPStateVertex stv = (IRPStateVertex)(st);
							IRPCollection trans = stv.getInTransitions();
							// Compound states pass even with no incoming transitions. Only a
							// non-compound Or or And state with none fails.
							if (trans.getCount() <= 0 && st.isCompound() != 1){
								app.writeToOutputWindow("Log", "\n***Performed STATEREACHABILITY Check on state machine: "+stm.getName()+" -Owned by "+stm.getOwner().getName()+"***\n");
								app.writeToOutputWindow("Log","\tState Name = "+st.getName()+"\n");
								app.writeToOutputWindow("Log","\tStatechart = "+st.getOwner().getName()+"\n");
								app.writeToOutputWindow("Log","\tERROR: State "+st.getName()+" must have at least one incoming transition!\n\n");
								FailedElements.addItem(st);
				                // The loop keeps going after a failure, so a diagram with two
				                // unreachable states logs both and adds both to FailedElements.
				                hasTransition = false;
							}
				        }
					}
				}

	        }
		}
		return hasTransition;
	}

	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - State Machine Integrity";
	}

	public String getMetaclasses() {
		return "Statechart";
	}

	public String getName() {
		return "STATEREACHABILITY: All States must have at least one incoming transition";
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
