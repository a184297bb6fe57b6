/*
 * Validation check on value types that passes enumerations outright. Any other value type must
 * have a non-empty "unit" tag, and when that tag is empty the check logs the type and its owner
 * and fails.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.IRPType;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * VALUETYPEUNIT Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Value Types have a unit assigned or are Enumerations.
 * 
 */
public class VALUETYPEUNIT extends RPExternalCheck 
{		
	
	
	public VALUETYPEUNIT(IRPExternalCheckRegistry chkReg)
{
	connect(chkReg);
}


public boolean getCompleteness()
{
	return true;
}


public String getDomain()
{
	return "DE - Completeness";
}


public String getMetaclasses()
{
	return "ValueType";
}


public String getName()
{
	return "VALUETYPEUNIT: Value types must have a unit assigned.  Enumerations that own literals are exempt.";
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


public boolean check(IRPModelElement ElementToCheck,
		IRPCollection FailedElements) 
{
	
	IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	IRPModelElement itm = (IRPModelElement)ElementToCheck;
	// An enumeration kind yields 1 and passes at once. Any other result falls through to the unit
	// test.
	int isEnum = ((IRPType)itm).isKindEnumeration();
	if (isEnum == 1)
	{
		return true;
	}
	else 
	{
		// The unit is read from a tag named "unit" on the value type itself.
		IRPTag unitTag =  itm.getTag("unit");
		String unitValue = unitTag.getValue();
		// Only a value that is exactly empty fails; the text of a unit that has been set is not
		// checked any further.
		if (unitValue.contentEquals(""))
		{
			app.writeToOutputWindow("Log", "\n\n***Performed VALUETYPEUNIT Check on Value Type:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tValue Type = "+itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tERROR: The Value Type "+itm.getName()+" does not have a unit assigned!\n");
			return false;
		}
		else
		{
			return true;
		}

	}
	
}


}
