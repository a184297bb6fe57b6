/*
 * Validation check that fails a use case whose name is empty, or whose name is "usecase_" alone or
 * followed by a digit, and writes three lines about each failure to the Log tab of the output
 * window. The constructor connects the check to the registry and doExit disconnects it, while the
 * getters describe the check to the tool.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * USECASENAME Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Use Cases are named and have non-default names.
 * 
 */
public class USECASENAME extends RPExternalCheck 
{		
		public USECASENAME(IRPExternalCheckRegistry chkReg)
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
			// Only UseCase elements are handed to check, which is why check casts its argument to
			// IRPUseCase without testing it first.
			return "UseCase";
		}

		
		public String getName()
		{
			return "USECASENAME: All Use Cases must be named and cannot use the default name.";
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

		
		/**
		 * Returns true to pass and false to fail. FailedElements is not touched, so a failure
		 * shows only through the return value and the log lines.
		 */
		public boolean check(IRPModelElement ElementToCheck,
				IRPCollection FailedElements) 
		{
			 //Validation Rule Variables
			 IRPUseCase uc = (IRPUseCase)ElementToCheck;
			 IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			 
			 //Perform Name Check
			 if (uc.getName().isEmpty())
			 {
				 app.writeToOutputWindow("Log", "\n\n***Performed USECASENAME Check on Use Case:"+uc.getName()+" -Owner "+uc.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tUseCase Name = "+uc.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: UseCase '"+uc.getName()+"' name is empty!\n");
				 return false;
			 }
			 else if (uc.getName().startsWith("usecase_"))
			 {
				 char[] c = uc.getName().toCharArray();
				 // "usecase_" is eight characters long, so a length of eight or less here means
				 // the name is exactly the prefix.
				 if (c.length <=8)
				 {
					 app.writeToOutputWindow("Log", "\n\n***Performed USECASENAME Check on UseCase:"+uc.getName()+" -Owner "+uc.getOwner().getName()+"***\n");
					 app.writeToOutputWindow("Log", "\tUseCase Name = "+uc.getName()+"\n");
					 app.writeToOutputWindow("Log", "\tERROR: UseCase '"+uc.getName()+"' has a default name!\n");
					 return false; 
				 }
				 else if (Character.isDigit(c[8]))
				 {
					 app.writeToOutputWindow("Log", "\n\n***Performed USECASENAME Check on UseCase:"+uc.getName()+" -Owner "+uc.getOwner().getName()+"***\n");
					 app.writeToOutputWindow("Log", "\tUseCase Name = "+uc.getName()+"\n");
					 app.writeToOutputWindow("Log", "\tERROR: UseCase '"+uc.getName()+"' has a default name!\n");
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
