/*
 * Detects an event that types flow properties at more than one architecture level. For each
 * reference to the event that is an Attribute, it reads the stereotypes of that attribute's owner
 * and sets one flag per level name found: functional, logical or physical. The check fails, with a
 * logged error, when functional appears with either of the others or when logical and physical
 * appear together. Zero or one level passes.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FLOWLEVEL extends RPExternalCheck
{

	public FLOWLEVEL(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

    
	 public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	  {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication(); 
		IRPEvent ev = (IRPEvent) ElementToCheck;

		Boolean functionalSt	= false;
		Boolean logicalSt	= false;
		Boolean physicalSt	= false;
		
		IRPModelElement ref;
		IRPModelElement refOwner;
		
		IRPStereotype refOwnerSt;
		
		// Only references whose metaclass is "Attribute" are counted. Other references to the
		// event, whatever their kind, do not affect the result.
		IRPCollection refList = ev.getReferences();
		IRPCollection refOwnerStList;
		
		for(int i=1;i<=refList.getCount();i++)
		{
			ref = (IRPModelElement) refList.getItem(i);
			String refMeta = ref.getMetaClass();
			
			if (refMeta.contentEquals("Attribute")==true)
			{
				refOwner = ref.getOwner();
				refOwnerStList = refOwner.getStereotypes();
				for (int j=1; j <=refOwnerStList.getCount(); j++)
				{
					refOwnerSt = (IRPStereotype) refOwnerStList.getItem(j);
			

					// The three tests are separate ifs, not else-ifs, so one owner carrying
					// several level stereotypes sets several flags. Names are matched as fixed
					// strings rather than through a profile lookup.
					if (refOwnerSt.getName().contentEquals("functional")==true)
					{
						functionalSt = true;
					}
					if (refOwnerSt.getName().contentEquals("logical")==true)
					{
						logicalSt = true;

					}
					if (refOwnerSt.getName().contentEquals("physical")==true)
					{
						physicalSt = true;
					}

				}//END For J
			}//END IF
	    }//END For I             

		//Check for components of 2 architectures
		if(functionalSt&& (logicalSt||physicalSt))
		{
			app.writeToOutputWindow("Log", "\n***Performed FLOWLEVEL Check on event: " + ev.getName() +" -Owned by "+ev.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tEvent name =  " + ev.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Event " + ev.getName() + " types flow properties in multiple levels of the architecture.\n\n");
			return false;
		}

	  // Covers logical together with physical, the one pairing the previous test does not catch.
	  if ((logicalSt && physicalSt)==true)
      	    {
		app.writeToOutputWindow("Log", "\n***Performed FLOWLEVEL Check on event: " + ev.getName() +" -Owned by "+ev.getOwner().getName()+"***\n");
		app.writeToOutputWindow("Log", "\tEvent name =  " + ev.getName() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: Event " + ev.getName() + " types flow properties in multiple levels of the architecture.\n\n");
         	return false;
          	}

		//Check for components of 3 architectures
		if(functionalSt &&logicalSt && physicalSt)
		{
			app.writeToOutputWindow("Log", "\n***Performed FLOWLEVEL Check on event: " + ev.getName() +" -Owned by "+ev.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tEvent name =  " + ev.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: Event " + ev.getName() + " types flow properties in multiple levels of the architecture.\n\n");
			return false;
		}
		
		// Example: every referencing attribute is owned by logical blocks. Only logicalSt is true,
		// so none of the tests above fires and the event passes.
		return true;

      }

	public boolean getCompleteness()
	{
		return true;
	}

	public String getDomain()
	{
		return "DE - Interface Integrity";
	}

	public String getMetaclasses()
	{
		return "Event";
	}

	public String getName()
	{
		return "FLOWLEVEL: This signal types flow properties in multiple levels of the architecture (create unique signals for logical and physical architectures to resolve).";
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
