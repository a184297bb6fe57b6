/*
 * Writes a trace of one flow to the output window, walking from the flow to its conveyed items and
 * direction, then to its end-1 port, that port's contract class, and each contract attribute with
 * its annotations. Each step writes one log line per item. When the port or its contract is
 * missing, the check returns before writing the later lines.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Validation rule that logs the conveyed items, the direction and the flow
 * properties of the first end port's contract for a flow. It always reports
 * the flow as failed.
 */
public class FLOWSETSOURCE extends RPExternalCheck {
	
	public FLOWSETSOURCE (IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPFlow itm		= (IRPFlow) ElementToCheck;
		IRPApplication app	= RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPCollection flows;
		Object flowItem;
		app.writeToOutputWindow("Log", "\n***Checking Type of Flow:" + itm.getName() + "***\n");
	
		// get the types of events (or properties) associated with the flow
	    flows = itm.getConveyed();
	    // Writes the bare number of conveyed items before the items themselves.
	    app.writeToOutputWindow("Log", "\t" + flows.getCount() + "\n");
	    for (int i=1; i <= flows.getCount(); i++) {
	    	flowItem = flows.getItem(i);
		    // flowItem is typed Object, so string concatenation logs its toString form rather than
		    // a model element name.
		    app.writeToOutputWindow("Log", "\t" + flowItem + "\n");
	    }
	    // associated with what Port 
		String flowDir = itm.getDirection();
		app.writeToOutputWindow("Log", "\tFlow Direction: " + flowDir + "\n");
	    IRPPort endOnePort = itm.getEnd1Port();
	    // A flow with no end-1 port returns here without any log line saying why.
	    if (endOnePort == null) return false;
	    app.writeToOutputWindow("Log", "\tendOnePort: " + endOnePort.getName() + "\n");
	    IRPClass cont = endOnePort.getContract();
	    // A port with no contract stops the walk before any attributes are listed.
	    if (cont == null) return false;
	    app.writeToOutputWindow("Log", "\tType:" + cont.getName() + "\n");
	    IRPCollection fpColl;
	    IRPAttribute att;
	    fpColl = cont.getAttributes();
	    for (int j=1; j <= fpColl.getCount(); j++) {
		    att = (IRPAttribute) fpColl.getItem(j);
		    app.writeToOutputWindow("Log", "\t\tFlow Property: " + att.getName() + "\n");
		    IRPCollection attType;
		    // The number logged on the next line is the annotation count of the attribute, and the
		    // loop below logs each annotation's name under the label "FP Type".
		    attType = att.getAnnotations();
		    app.writeToOutputWindow("Log", "\t\tFlow Property Attribute Count: " + attType.getCount() + "\n");
		    for (int k=1; k <= attType.getCount(); k++) {
			    IRPModelElement fpType;
	    		fpType = (IRPModelElement) attType.getItem(k);
			    app.writeToOutputWindow("Log", "\t\tFP Type: " + fpType.getName() + "\n");
		    }
	    }
		return false;

	}

	public boolean getCompleteness()
	{
		return false;  
	}

	public String getDomain()
	{
		return "DE - Flow Integrity";
	}

	public String getMetaclasses()
	{
		return "Flow";
	}

	public String getName()
	{
		return "FLOWSETSOURCE: Ports that are the source of a flow set must have flow properties compatible with the conveyed signals of the flow set.";
	}

	public String getSeverity()
	{
		return "Error";  
	}

	public boolean getShouldCallFromCG(){return false;}
	
	public void doExit()
	{
		disconnect();
	}

}
