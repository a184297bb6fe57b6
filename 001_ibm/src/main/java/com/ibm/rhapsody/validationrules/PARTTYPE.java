package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails a part whose type is missing or implicit. Each failure writes a header, the part name and
 * the reason to the "Log" tab and then returns false. Passing parts write nothing.
 */
public class PARTTYPE  extends RPExternalCheck
{
	public PARTTYPE ( IRPExternalCheckRegistry chkReg )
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
	
	 // The cast to IRPRelation relies on getMetaclasses limiting this check to "Object" elements.
	 IRPModelElement ptType = ((IRPRelation)itm).getOtherClass();
	 // A null type returns at once, before getOwner would be called on it.
	 if (ptType == null) {
		 // if part type is null then write an error message
		 app.writeToOutputWindow("Log", "\n\n***Performed PARTTYPE Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
		 app.writeToOutputWindow("Log","\tPart = "+itm.getName()+"\n");
		 app.writeToOutputWindow("Log","\tERROR: Type is null for part property!\n");
		 return false;
		 
	 } else {

		 // part type wasn't null
		 // find the type name within the type itself
		 IRPModelElement typeOnr = ptType.getOwner();
		 // if the owner object is a RPInstance object from within the Type, then the part type is <implicit>
		 if (typeOnr.getClass().getName().contentEquals("com.telelogic.rhapsody.core.RPInstance")) {
			 // the type is <implicit>, so there is no type defined for the part property - which is in error
			 app.writeToOutputWindow("Log", "\n\n***Performed PARTTYPE Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			 app.writeToOutputWindow("Log","\tPart = "+itm.getName()+"\n");
			 app.writeToOutputWindow("Log","\tERROR: Type is not defined (is <implicit>) for this part property! (found by class) \n");
			 // Reached when the type's owner is an instance. This is tested by the full Java class
			 // name string, so the test depends on that exact package and class name.
			 return false;
		 } else {
			 // not a RPInstance class object
			 // check if type name is equal to it's owners name		
			 if (typeOnr.getName().contentEquals(ptType.getName())) {
				// the type is <implicit>, so there is no type defined for the part property - which is in error
				app.writeToOutputWindow("Log", "\n\n***Performed PARTTYPE Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log","\tPart = "+itm.getName()+"\n");
				app.writeToOutputWindow("Log","\tERROR: Type is not defined (is <implicit>) for this part property! (found by name)\n");
				// Second implicit test: a type whose name equals its owner's name is treated as
				// untyped. Example: type "Wheel" owned by element "Wheel" fails, while type
				// "Wheel" owned by package "Parts" passes.
				return false;
			 }
		 }
	 } 
	 // no errors found then pass
	 return true;
 }
  
  // The "getMetaclasses" method returns the metaclasses this
  // external check can handle. Metaclass names should be
  // comma-delimited, e.g. "Class, Activity, Actor, 
  // UseCase, Requirement"
  public String getMetaclasses()
  {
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
    // true tells the framework that every part is guaranteed a call to check.
    return (true);
  }
  
  // The "getName" method returns the name of this external check.
  // This is the name the user will see in the properties tab. 
  public String getName()
  {
    return (("PARTTYPE: All part properties must be typed."));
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
