package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPType;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails an enumeration value type that has no literals. Non-enumeration types always pass.
 */
public class ENUMERATIONLITERAL extends RPExternalCheck
{
	public ENUMERATIONLITERAL(IRPExternalCheckRegistry chkReg)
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
		IRPApplication  app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The cast to IRPType below relies on getMetaclasses() returning only "ValueType".
		IRPModelElement itm = ElementToCheck;
		
		// is this type an enumeration at all?
		int isEnum = ((IRPType) itm).isKindEnumeration();
		// isKindEnumeration returns an int here. Only 0 is treated as "not an enumeration", and
		// any other value goes on to the literal count.
		if (isEnum == 0)
			return true;

		IRPCollection ltList = ((IRPType) itm).getEnumerationLiterals();
		
		// does this enumeration contain any items?
		if (ltList.getCount() == 0)
		{
			// A failing enumeration is logged with its owner's name. Nothing is added to
			// FailedElements.
			app.writeToOutputWindow("Log", "\n\n***Performed ENUMERATIONLITERAL Check on Enumeration:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tEnumeration = "+ itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tERROR: The Enumeration "+itm.getName()+" does not have any literals!\n");
		
			return false;
		}
				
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
		return "DE - Completeness";
	}

	/**
	* Get the metaclasses
	* @return the metaclasses
	*/
	public String getMetaclasses()
	{
		// The cast to IRPType in check() depends on this list holding only ValueType.
		return "ValueType";
	}

	/**
	* Get the name of the check
	* @return the name of the check
	*/
	public String getName()
	{
		return "ENUMERATIONLITERAL: Enumerations must own at list one literal.";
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
