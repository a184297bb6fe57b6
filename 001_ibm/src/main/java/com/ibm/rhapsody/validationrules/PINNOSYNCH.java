/*
 * Validation check for Pin elements that fails every pin whose owner has the ActivityDiagram
 * metaclass and passes all others, writing its trace to the Log tab of the output window. The
 * element is read through both the connector and the pin interfaces. Connector type and derived
 * out edge are logged before the owner test, and the pin's type is logged, when set, just before
 * the failure. The constructor connects the instance to the check registry, doExit disconnects it,
 * and the getters give the registry its name, domain, metaclass filter and severity.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConnector;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

@SuppressWarnings("all")
public class PINNOSYNCH extends RPExternalCheck {


	public PINNOSYNCH(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		app.writeToOutputWindow("Log", "\n\n***Performing PINNOSYNCH Check on Pin:" + itm.getName() + " - " + itm.getMetaClass() + "***\n");
		
		// Connector type and derived out edge feed only the log lines below; neither affects the
		// result.
		String typPin = ((IRPConnector) itm).getConnectorType();
		IRPModelElement outEdge = ((IRPConnector) itm).getDerivedOutEdge();
		
		
		app.writeToOutputWindow("Log", "\tType of Pin:" + typPin+  "\n");
		app.writeToOutputWindow("Log", "\tPin Exit Action:" + outEdge+  "\n");
		app.writeToOutputWindow("Log", "\tPin Activity Diagram:" + itm.getOwner().getName() +  "\n");

		// Only the owner's metaclass decides the outcome: a pin under an ActivityDiagram goes on
		// to fail, while a pin with any other owner passes here.
		if(itm.getOwner().getMetaClass().contentEquals("ActivityDiagram") == false)
		{
			app.writeToOutputWindow("Log", "\tPin:" + itm.getName() + " is not owned by an ActivityDiagram, pass check\n");
			return true;
		}
		
		// A pin may have no type; a null type skips the two type lines but still reaches the
		// failure below.
		IRPClassifier evType = ((IRPPin) itm).getPinType();
		if (evType != null)
		{
			String tpClass = evType.getMetaClass();
			app.writeToOutputWindow("Log", "\tPin Type = " + evType.getName() +  "\n");
			app.writeToOutputWindow("Log", "\tType MetaClass = " + tpClass +  "\n");
		}
		app.writeToOutputWindow("Log", "\tFail\n");
		return false;
	}
	
	public String getName()
	{
		return "PINNOSYNCH: This pin, owned by a call operation, does not have a synch element.  This may mean that a target pin was connected to an object flow (instead of an input pin defined by the operation's parameters).";
	}
	
	public boolean getCompleteness()
	{
		return false;
	}
	
	public String getDomain()
	{
		// Default Check Domain. User may change it to one of the check domains 
		// provided by IBM or user may also enter a new domain.
		return "DE - Activity Diagram Integrity";
	}
	
	public String getMetaclasses()
	{
		// The registry applies this check only to elements of the Pin metaclass, so check casts to
		// the pin and connector interfaces without testing the type first.
		return "Pin";
	}
	
	public String getSeverity()
	{
		return "Error";
	}
	
	public boolean getShouldCallFromCG()
	{
		return false;
	}

	public void doExit()
	{
		disconnect();
	}
}
