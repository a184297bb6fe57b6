/*
 * Validation check that accepts a statechart only if it is the main behavior of a non-state owner,
 * or nested through State and Statechart owners inside a statechart that is the main behavior.
 * check first decides from the element's own main-behavior flag and its owner's metaclass. Only a
 * non-main statechart nested in a State or Statechart goes on to the walk up the ownership chain.
 * Every failure writes three lines to the "Log" output window and returns false; the constructor
 * connects to the check registry and doExit disconnects.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATEMACHINEUSE extends RPExternalCheck {

	public STATEMACHINEUSE(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPModelElement itm = (IRPModelElement)(ElementToCheck);
        IRPStatechart SC = (IRPStatechart)(itm);
        int isBehavior = SC.getIsMainBehavior();
        IRPModelElement scOwner = itm.getOwner();
        // scMain starts at the direct owner and is replaced by each State or Statechart owner the
        // loop passes.
        IRPModelElement scMain = itm.getOwner();
        String ownrMeta = scOwner.getMetaClass();
        
        // The three tests split on the flag, where 1 means main behavior, and on whether the owner
        // is a State or Statechart. Main and top-level passes, non-main and top-level fails, and
        // main and nested fails.
        if(isBehavior==1 && (!ownrMeta.contentEquals("State") && !ownrMeta.contentEquals("Statechart"))){
        	return true;
        }
        else if(isBehavior==0 && (!ownrMeta.contentEquals("State") && !ownrMeta.contentEquals("Statechart"))) {
            app.writeToOutputWindow("Log", "\n***Performed STATEMACHINEUSE Check on Statechart:"+SC.getName()+" -Owner "+SC.getOwner().getName()+"***\n");
            app.writeToOutputWindow("Log", "	Statechart Name = "+SC.getName()+"\n");
            app.writeToOutputWindow("Log", "***ERROR: Statechart "+SC.getName()+" is not a submachine and is not the main behavior.***\n\n");
        	return false;
        }
        else if(isBehavior==1 && (ownrMeta.contentEquals("State") || ownrMeta.contentEquals("Statechart") )){
            app.writeToOutputWindow("Log", "\n***Performed STATEMACHINEUSE Check on Statechart:"+SC.getName()+" -Owner "+SC.getOwner().getName()+"***\n");
            app.writeToOutputWindow("Log", "	Statechart Name = "+SC.getName()+"\n");
            app.writeToOutputWindow("Log", "***ERROR: Statechart "+SC.getName()+" is a submachine and is the main behavior.***\n\n");
            return false;
        }
        
        // Walk up the owners to find the outermost statechart
        // Stops at the first owner that is not a State or Statechart, so scMain ends at the
        // outermost State or Statechart owner.
        while(ownrMeta.contentEquals("State") || ownrMeta.contentEquals("Statechart")){
        	// For an owner chain of State, then Statechart, then a Class, the loop sets scMain to
        	// the State, then to the Statechart. It stops when it reads the Class, leaving scMain
        	// on that Statechart.
        	scMain = scOwner;
        	scOwner = scOwner.getOwner();
        	ownrMeta = scOwner.getMetaClass();
        }
        // scMain is cast to IRPStatechart to read its main-behavior flag. The nested statechart
        // passes only when that flag is 1.
        isBehavior = ((IRPStatechart)(scMain)).getIsMainBehavior();
        if(isBehavior==1){
        	return true;
        }
        app.writeToOutputWindow("Log", "\n***Performed STATEMACHINEUSE Check on Statechart:"+SC.getName()+" -Owner "+SC.getOwner().getName()+"***\n");
        app.writeToOutputWindow("Log", "	Statechart Name = "+SC.getName()+"\n");
        app.writeToOutputWindow("Log", "***ERROR: Statechart "+SC.getName()+" is a submachine, is not the main behavior, and is not owned by the main behavior.***\n\n");
		return false;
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
		return "STATEMACHINEUSE: A state machine must be a block's classifier behavior or be a submachine within the block's classifier behavior (recursively).";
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
