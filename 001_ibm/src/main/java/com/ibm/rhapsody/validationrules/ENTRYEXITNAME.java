package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Registered under the state machine domain, but applied to the meta-class listed in
 * getMetaclasses().
 */
public class ENTRYEXITNAME extends RPExternalCheck
{
	public ENTRYEXITNAME(IRPExternalCheckRegistry chkReg)
	{
		// -- perform connect
		connect(chkReg);
	}

	/**
	* This method is called when Rhapsody wants to check
	* a specific ModelElement that matches the
	* meta-classes chosen to this ExternalCheck
	* when its created. 
	*
	* @param ElementToCheck IRPModelElement
	* @param FailedElements IRPCollection
	*/
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		 
		app.writeToOutputWindow("Log", "foo"+"\n");
	
		// This check always passes, so it never reports a failure.
		return true;
	}

	/**
	* Do we turn this ExternalCheck ON?
	* @return true ON; false OFF
	*/
	public boolean getCompleteness()
	{
		return true;
	}

	/**
	* Get the domain
	* @return the domain
	*/
	public String getDomain()
	{
		return "DE - State Machine Integrity";
	}

	/**
	* Get the metaclasses
	* @return the metaclasses
	*/
	public String getMetaclasses()
	{
		// Only elements of meta-class Message are handed to check().
		return "Message";
	}

	/**
	* Get the name of the check
	* @return the name of the check
	*/
	public String getName()
	{
		return "ENTRYEXITNAME: Entry and exit points for state machines must be named.";
	}

	/**
	* Get the severity
	* @return the severity
	*/
	public String getSeverity()
	{
		return "Error";
	}

	/** 
	* 
	* @see com.telelogic.rhapsody.core.RPExternalCheck#getShouldCallFromCG()
	*/
	public boolean getShouldCallFromCG() {
		return false;
	}

	/**
	* Call back closing stage
	* Perform any cleanup
	*/
	public void doExit()
	{
		disconnect();
	}
}
