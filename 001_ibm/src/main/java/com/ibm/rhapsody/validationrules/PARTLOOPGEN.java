package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;

/**
 * Check on parts whose check body is empty. It always passes, so it adds nothing to
 * FailedElements. It contributes only its name, domain and severity to the checker list.
 */
public class PARTLOOPGEN  extends RPExternalCheck
{
	public PARTLOOPGEN ( IRPExternalCheckRegistry chkReg )
	{
		connect ( chkReg );
	}
	
  // The "check" method performs the check of the element passed to it.
  // If the element is invalid (i.e, failed the check), the method should return "false".
  // If the element passed the check, the method should return "true".
  public boolean check( IRPModelElement ElementToCheck, IRPCollection FailedElements )
  {
    
    // No code to enter here for this solution.
    
    return true;
  }
  
  // The "getMetaclasses" method returns the metaclasses this
  // external check can handle. Metaclass names should be
  // comma-delimited, e.g. "Class, Activity, Actor, 
  // UseCase, Requirement"
  public String getMetaclasses()
  {
    // A single metaclass entry, so the framework calls check once for each "Object" element.
    return (("Object"));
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
    // true tells the framework that every "Object" element is guaranteed a call to check.
    return (true);
  }
  
  // The "getName" method returns the name of this external check.
  // This is the name the user will see in the properties tab. 
  public String getName()
  {
    return (("PARTLOOPGEN: This generalization causes a part loop (the source block has an inherited part property typed by itself)."));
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
    // false keeps this check out of code generation.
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
