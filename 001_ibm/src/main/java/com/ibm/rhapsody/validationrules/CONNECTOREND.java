package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Checks that both ends of a connector link are elements of metaclass "Port".
 */
public class CONNECTOREND extends RPExternalCheck {
	public CONNECTOREND(IRPExternalCheckRegistry chkReg) {  
		connect(chkReg);
	}

	public boolean check (IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement end1 = null;
		IRPModelElement end2 = null;
		
		// getFromPort is tried first. If it throws, or returns null so that getMetaClass throws,
		// the from element is used instead.
		try {
			end1 = ((IRPLink) itm).getFromPort();
				// contentEquals is case-sensitive, so only the exact metaclass "Port" passes.
				if (!end1.getMetaClass().contentEquals("Port"))
				{
					// Early failures write this single line, without the header that names the
					// connector.
					app.writeToOutputWindow("Log", "\tconnector end 1 is not a port! Fail!\n");
					return false;
				}
		}
		catch (Exception e)
		{
			// no usable port, fall back to the connected element
			end1 = ((IRPLink) itm).getFromElement();
			// An exception thrown inside this fallback is not caught here and leaves check.
			if (!end1.getMetaClass().contentEquals("Port"))
			{
				app.writeToOutputWindow("Log", "\tconnector end 1 is not a port! Fail!\n");
				return false;
			}				

		}

		// The same port-then-element rule applies to the to end.
		try {
			end2 = ((IRPLink) itm).getToPort();
				if (!end2.getMetaClass().contentEquals("Port"))
				{
					app.writeToOutputWindow("Log", "\tconnector end 2 is not a port! Fail!\n");
					return false;
				}
		}
		catch (Exception e)
		{
			// no usable port, fall back to the connected element
			end2 = ((IRPLink) itm).getToElement();
			if (!end2.getMetaClass().contentEquals("Port"))
			{
				app.writeToOutputWindow("Log", "\tconnector end 2 is not a port! Fail!\n");
				return false;
			}				

		}
		
		if (!end1.equals(null)  && !end2.equals(null))
			return true;
		else
		{
			app.writeToOutputWindow("Log", "\n\n***Performed CONNECTOREND Check on Connector:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			app.writeToOutputWindow("Log", "\tConnector = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: The Connector ends of " + itm.getName() + " must be ports!\n");
			return false;	
		}
	}
	

	public boolean getCompleteness() {
			// Checks whether this external check is 'Completeness' or 'Non-Completeness' type
		return true;		
	}

	public String getDomain() {
			// Returns the relevant domain of this check.
		return  "DE - Interface Integrity";		
	}

	public String getMetaclasses() {
			// Returns a comma separated string of metaclasses for this external check
		return  "connector";		
	}

	public String getName() {
			// Returns the name of this external check
		return  "CONNECTOREND: Connector ends must be ports.";		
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
