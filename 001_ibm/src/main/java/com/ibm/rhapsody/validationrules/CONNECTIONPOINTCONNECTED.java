package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConnector;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Checks Enter/Exit connection points. Exactly one of "has incoming transitions" and "has an
 * outgoing transition" must hold.
 */
public class CONNECTIONPOINTCONNECTED extends RPExternalCheck {
	public CONNECTIONPOINTCONNECTED(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	/**
	 * The cast relies on the registry passing only EnterExit elements, as getMetaclasses declares.
	 */
	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPConnector conn = (IRPConnector) ElementToCheck;
		Boolean hasOutgoing = false;
		Boolean hasIncoming = false;

		//check for incoming transition
		IRPCollection edges = conn.getDerivedInEdges();
		// Any positive count sets the incoming side, so two incoming edges count the same as one.
		if (edges.getCount() > 0)
			hasIncoming = true;
			
		//check for outgoing transition
	    if (conn.getDerivedOutEdge() != null)
	    	hasOutgoing = true;
	    
	    
	    // Having both sides fails, for example one incoming edge plus an out edge. A point must
	    // serve as entry only or as exit only.
	    if (hasIncoming && hasOutgoing)
	    {
			app.writeToOutputWindow("Log", "\n***Performed CONNECTIONPOINTCONNECTED Check on state Entry/Exit Connection Point: " + conn.getName() + " -Owned by " + conn.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tEntry/Exit Connector name =  " + conn.getName() + "\n");
			app.writeToOutputWindow("Log", "\tStatechart Name = " + conn.getOwner().getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Enter/Exit point " + conn.getName() + " has both incoming AND outgoing transitions! Check the parent or sub-state chart for missing transitions." + "\n\n");
			return false;
	    }
	    // Having neither side also fails, so only an exclusive-or of the two passes.
	    if (!hasIncoming && !hasOutgoing)
	    {
			app.writeToOutputWindow("Log", "\n***Performed CONNECTIONPOINTCONNECTED Check on state Entry/Exit Connection Point: " + conn.getName() + " -Owned by " + conn.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tEntry/Exit Connector name =  " + conn.getName() + "\n");
			app.writeToOutputWindow("Log", "\tStatechart Name = " + conn.getOwner().getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Enter/Exit point " + conn.getName() + " has no incoming OR outgoing transitions! Check the parent or sub-state chart for missing transitions." + "\n");
			return false;
	    }
		
		return true;
	}
	

	/**
	 * Declared non-completeness, unlike the description checks in this package.
	 */
	public boolean getCompleteness() {
			// Checks whether this external check is 'Completeness' or 'Non-Completeness' type
		return false;		
	}

	public String getDomain() {
			// Returns the relevant domain of this check.
		return  "DE - State Machine Integrity";		
	}

	public String getMetaclasses() {
			// Returns a comma separated string of metaclasses for this external check
		return  "EnterExit";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONNECTIONPOINTCONNECTED: All Enter/Exit Connection Points must have one transition (outgoing or incoming) - Check the parent or sub-state chart for missing transitions";		
	}

	public String getSeverity() {
			// Returns the severity of this external check.
		return  "Error";		
	}

	public boolean getShouldCallFromCG () {
			// Returns true if and only if this external check should be called from Code Generator
		return  false;		
	}

	public void doExit () {
		disconnect ();
	}

}
