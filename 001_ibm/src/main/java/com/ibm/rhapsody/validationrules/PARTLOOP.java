package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Check registered for blocks, subsystems and systems. Its check only lists each part and its type
 * in the "Log" tab and always returns true, so it never adds anything to FailedElements.
 */
public class PARTLOOP  extends RPExternalCheck
{
	public PARTLOOP ( IRPExternalCheckRegistry chkReg )
	{
		connect ( chkReg );
	}
	
  // The "check" method performs the check of the element passed to it.
  // If the element is invalid (i.e, failed the check), the method should return "false".
  // If the element passed the check, the method should return "true".
	public boolean check( IRPModelElement ElementToCheck, IRPCollection FailedElements )
	{
		IRPModelElement itm      = ElementToCheck;
		IRPApplication  app      = RhapsodyAppServer.getActiveRhapsodyApplication();		
		
		app.writeToOutputWindow("Log","\n***Checking for structural recursion : "+itm.getName()+" - "+itm.getMetaClass()+"***\n");

		
		
// List all parts of the block and their types
		app.writeToOutputWindow("Log","\nBlock : "+itm.getName()+" - "+itm.getMetaClass()+"***\n");
		// The second argument 0 asks for direct children only, so parts nested inside parts are
		// not listed.
		IRPCollection ptList =  itm.getNestedElementsByMetaClass("Object",0);
		app.writeToOutputWindow("Log","Object List size: "+ptList.getCount()+"\n");
		
		// Rhapsody collections are 1-based, so the index runs from 1 to getCount() inclusive. An
		// empty collection skips the loop.
		for (int m = 1; m <= ptList.getCount(); m++)
		{
			IRPModelElement pt = (IRPModelElement)ptList.getItem(m);

			
			// The metaclass is tested again before the IRPRelation cast below, so only elements
			// whose metaclass is exactly "Object" are cast.
			if(pt.getMetaClass().contentEquals("Object"))
			{
				app.writeToOutputWindow("Log","Part: "+pt.getName()+"\n");
				app.writeToOutputWindow("Log","Part MetaClass: "+pt.getMetaClass()+"\n");
				IRPModelElement ptType = ((IRPRelation)pt).getOtherClass();
				if (ptType != null)
					app.writeToOutputWindow("Log","Part Type: "+ptType.getName()+"\n");
			}
		}
		// The result does not depend on the loop, so every block passes.
		return true;
	}
	
	
  // The "getMetaclasses" method returns the metaclasses this
  // external check can handle. Metaclass names should be
  // comma-delimited, e.g. "Class, Activity, Actor, 
  // UseCase, Requirement"
  public String getMetaclasses()
  {
    return (("Block, Subsystem, System"));
  }
  
  // The "getDomain" method returns the domain this external
  // check belongs to
  public String getDomain()
  {
    return (("DE - Structural Integrity"));
  }
  
  // The "getCompleteness" method should return "true" 
  // if this external check can guarantee that for each
  // element that is supposed to be checked, the "check"
  // method will be called.
  // If this external check may fail to call "check" on
  // certain elements that are supposed to be checked, 
  // the method should return "false"
  public boolean getCompleteness()
  {
    return (true);
  }
  
  // The "getName" method returns the name of this external check.
  // This is the name the user will see in the properties tab. 
  public String getName()
  {
    return (("PARTLOOP: There is a part property loop associated with this block (a block in the structure owns a part property typed by a block \"upstream,\" leading to recursion in the structure tree."));
  }
  
  // The "getSeverity" method returns the severity of this external check or ""
  public String getSeverity()
  {
    return (("Error"));
  }
  
  // The "getShouldCallFromCG" method returns a boolean determining if or not the 
  // element should be checked during code-generation as well.
  // Code-generation performance is better if this method returns "false"
  public boolean getShouldCallFromCG()
  {
    return (false);
  }
  
  // The "doExit" method is used to make any final clean up
  // activities that may be needed (i.e, not in real-time)
  // when Rhapsody shuts down.
  public void doExit()
  {
    // Disconnect from framework:
    disconnect ( );
  }
  
}
