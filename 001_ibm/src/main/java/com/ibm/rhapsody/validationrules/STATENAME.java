/*
 * Validation check that flags Or and And states whose name is empty or still the "state_" plus
 * digit default. For each failure, check logs a three-line error to the "Log" output window and
 * returns false; every other state type returns true. The constructor connects the check to the
 * registry and doExit disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class STATENAME extends RPExternalCheck {

	public STATENAME(IRPExternalCheckRegistry chkReg) {
		super();
		connect(chkReg);
	}
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        IRPState st = (IRPState)(ElementToCheck);
        char [] cName;

        // Starts as passing, and only the failing branches below change it.
        boolean addFailed = Boolean.TRUE;    
        
        // States of any type other than Or or And skip both name tests and pass.
        if(st.getStateType().contentEquals("Or") || st.getStateType().contentEquals("And")){
	        if (st.getName().isEmpty()) {
	  			app.writeToOutputWindow("Log", "\n\n***Performed STATENAME Check on State:"+st.getName()+" -Owner "+st.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tState = "+st.getName()+"\n");
				app.writeToOutputWindow("Log","\tERROR: State '"+st.getName()+"' name is empty!\n");
				addFailed = false;
	        }
	        else if(st.getName().startsWith("state_")) {
	        	cName = st.getName().toCharArray();
	        	if(cName.length <= 6){
	    			app.writeToOutputWindow("Log", "\n\n***Performed STATENAME Check on State:"+st.getName()+" -Owner "+st.getOwner().getName()+"***\n");
					app.writeToOutputWindow("Log", "\tState = "+st.getName()+"\n");
					app.writeToOutputWindow("Log","\tERROR: State '"+st.getName()+"' name is the default name!\n");
					addFailed = false;
	        	}
	        	else if(Character.isDigit(cName[6])){
	    			app.writeToOutputWindow("Log", "\n\n***Performed STATENAME Check on State:"+st.getName()+" -Owner "+st.getOwner().getName()+"***\n");
					app.writeToOutputWindow("Log", "\tState = "+st.getName()+"\n");
					app.writeToOutputWindow("Log","\tERROR: State '"+st.getName()+"' name is the default name!\n");
					addFailed = false;
	        	}
	        }
        }

		return addFailed;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	public String getMetaclasses() {
		return "State";
	}

	public String getName() {
		return "STATENAME: All States must be named and not have a default name";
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
