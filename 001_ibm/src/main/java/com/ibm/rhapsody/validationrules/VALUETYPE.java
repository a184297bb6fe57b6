/*
 * Validation check that passes a value property only when its type carries a stereotype named
 * DataType, ValueType or Dimension. It reads the stereotypes of the property's type and fails at
 * once if there are none. Otherwise it scans them for one of the three names and fails if the scan
 * ends without a match. Each failure writes the property, its owner and its type name to the Log
 * tab.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * VALUETYPE Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Value Properties are typed by value types, dimensions, 
 * or data types like Integer and Real
 * 
 */
public class VALUETYPE extends RPExternalCheck 
{		
		public VALUETYPE(IRPExternalCheckRegistry chkReg)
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
			return "ValueProperty";
		}

		
		public String getName()
		{
			return "VALUETYPE: All Value properties must be typed by ValueTypes or DataTypes or Dimensions";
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
			 IRPAttribute vp = (IRPAttribute)ElementToCheck;
			 IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			 
			 //Get stereotype list of value property's type
		     IRPCollection types = vp.getType().getStereotypes();
		     // A type with no stereotypes at all can never match, so it is reported here without
		     // entering the loop.
		     if (types.getCount()==0)
		     {
		    	 app.writeToOutputWindow("Log", "\n***Performed VALUETYPE Check on Value Property: "+vp.getName()+" -Owned by: "+vp.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tValue Property = "+vp.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tValue Property Type = "+vp.getType().getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: Value Property "+vp.getName()+" is typed by "+vp.getType().getName()+" which is not a Value type, DataType or Dimension!!\n");
		    	 return false;
		     }
		     else
		     {
		    	 // Collection indices run from 1 through getCount inclusive, as in the other
		    	 // rules.
		    	 for (int i = 1; i<=types.getCount(); i++)
		    	 {
		    		 IRPStereotype myStype = (IRPStereotype)types.getItem(i);
		    		 String stypeName = myStype.getName();
		    		 // Names are compared exactly, so "valueType" would not count. The first match
		    		 // returns, so a type with several stereotypes passes if any one of them
		    		 // matches.
		    		 if (stypeName.contentEquals("DataType")||stypeName.contentEquals("ValueType")||stypeName.contentEquals("Dimension"))
		    		 {
		    			 return true;
		    		 }
		    	 }
		    	 // Reached only when the type has stereotypes but none of them has one of the
		    	 // three names, for example a type stereotyped only as Block.
		    	 app.writeToOutputWindow("Log", "\n***Performed VALUETYPE Check on Value Property: "+vp.getName()+" -Owned by: "+vp.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tValue Property = "+vp.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tValue Property Type = "+vp.getType().getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: Value Property "+vp.getName()+" is typed by "+vp.getType().getName()+" which is not a Value type, DataType or Dimension!!\n");
		    	 return false;
		     }
		}



}
