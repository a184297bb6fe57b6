/*
 * Validation check that fails a value property whose name is empty, or whose name is
 * "valueproperty_" alone or followed by a digit, and logs the reason to the Log tab of the output
 * window. As in the other rules, the constructor connects the check to the registry and doExit
 * disconnects it.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * VALUENAME Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Value Properties are named and have non-default names.
 * 
 */
public class VALUENAME extends RPExternalCheck 
{		
		public VALUENAME(IRPExternalCheckRegistry chkReg)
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
			// Only ValueProperty elements reach check, and check relies on this when it casts the
			// element to IRPAttribute.
			return "ValueProperty";
		}

		
		public String getName()
		{
			return "VALUENAME: All Value Properties must be named and cannot use the default name.";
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
			 //Validation Rule Variables
			 IRPAttribute itm = (IRPAttribute)ElementToCheck;
			 IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			 
			 //Perform Name Check
			 if (itm.getName().isEmpty())
			 {
				 app.writeToOutputWindow("Log", "\n\n***Performed VALUENAME Check on Value Property:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tValue Property = "+itm.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: Value Property '"+itm.getName()+"' name is empty!\n");
				 return false;
			 }
			 else if (itm.getName().startsWith("valueproperty_"))
			 {
				 char[] c = itm.getName().toCharArray();
				 // The prefix "valueproperty_" is fourteen characters long, so a length of
				 // fourteen or less means the name is the bare prefix.
				 if (c.length <=14)
				 {
					 app.writeToOutputWindow("Log", "\n\n***Performed VALUENAME Check on Value Property:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
					 app.writeToOutputWindow("Log", "\tValue Property = "+itm.getName()+"\n");
					 app.writeToOutputWindow("Log", "\tERROR: Value Property '"+itm.getName()+"' has a default name!\n");
					 return false; 
				 }
				 else if (Character.isDigit(c[14]))
				 {
					 app.writeToOutputWindow("Log", "\n\n***Performed VALUENAME Check on Value Property:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
					 app.writeToOutputWindow("Log", "\tValue Property = "+itm.getName()+"\n");
					 app.writeToOutputWindow("Log", "\tERROR: Value Property '"+itm.getName()+"' has a default name!\n");
					 return false;
				 }
				 else
				 {
					 return true;
				 }
			 }
			 else
			 {
				 return true;
			 }
		    
		}



}
