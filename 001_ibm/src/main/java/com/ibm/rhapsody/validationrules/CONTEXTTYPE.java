package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//*************************************************************************************
//************************CONTEXTTYPE Check********************************************
//*************************************************************************************

public class CONTEXTTYPE extends RPExternalCheck
{
  /**
   * The registry passes itself in at load time; connecting here registers this rule, and doExit
   * disconnects it.
   */
  public CONTEXTTYPE(IRPExternalCheckRegistry chkReg)
  {
	connect(chkReg);
  }

/*****************************************************************************
	* <p>
	* This method is called to perform the check
	*
	* @param ElementToCheck  IRPModelElement
	* @param FailedElements  IRPCollection
    * @return boolean
    */

  public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
  {
    // The cast relies on getMetaclasses offering only "Object" elements, which are all handled as
    // instances here.
    IRPInstance obj = (IRPInstance) ElementToCheck;
    // Association ends pass at once, so only parts are judged by the stereotype test below.
    if (obj.getMetaClass().contentEquals("AssociationEnd")) return true;
    IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
    // The profile and its SystemContext stereotype are looked up by exact name in the active
    // project on every call, so renaming either changes what this rule finds.
    IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
    IRPStereotype scSt=(IRPStereotype) SEkit.findNestedElementRecursive("SystemContext","Stereotype");
    // Only parts typed by a class are inspected; a part with any other type, or with no type,
    // passes.
    IRPModelElement partType=obj.getOtherClass();
    if(partType instanceof IRPClass) {
      IRPCollection stypes=partType.getStereotypes();
      // Rhapsody collections are 1-based, so the index runs from 1 up to getCount inclusive.
      for(int i=1; i<=stypes.getCount(); i++) {
        IRPStereotype myStype=(IRPStereotype) stypes.getItem(i);
        // The first stereotype that matches ends the check, and the part fails; the lines below
        // explain the failure in the "Log" output tab.
        if(myStype.equals(scSt)) {
          app.writeToOutputWindow("Log", "\n***Performed CONTEXTTYPE Check on Part:"+obj.getName()+" - Owned by "+obj.getOwner().getName()+"***\n");
          app.writeToOutputWindow("Log", "\tPart = "+obj.getName()+"\n");
          app.writeToOutputWindow("Log", "\tPart is a part of = "+obj.getOfClass().getName()+"\n");
          app.writeToOutputWindow("Log", "\tPart is typed by = "+obj.getOtherClass().getName()+"\n");
          app.writeToOutputWindow("Log", "\tThe "+obj.getOtherClass().getName()+" block has the stereotype '"+myStype.getName()+"'\n");
          app.writeToOutputWindow("Log", "\tERROR: Part '"+obj.getName()+"' must not be typed by a system context block!\n\t   Context blocks should typically be the top-level block that owns the system context IBD at a given level of abstraction.\n\n");
          return false;
        }
      }
    }
		return true;
  }

 //*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to dynamically get the entire domains root tree
	*
	* @return String
	*/

	public String getDomain()
	{
		return "DE - System Context Integrity";
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to determine if the rule should be called from the Code Generator.
	*
	* @return boolean
	*/

	public boolean getShouldCallFromCG()
	{
          return false;
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to determine if the rule generates a single or multiple errors.
	* Note:if the rule is satisfied, a completeness check should always return 'no errors'
	*
	* @return boolean
	*/

	public boolean getCompleteness()
	{
          return false;
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to get the check's severity
	*
	* @return String
	*/

	public String getSeverity()
	{
		return "Error";
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to get the metaclasses, which will be displayed in the Metaclass column in the Model Validation.
	*
	* @return String
	*/

	public String getMetaclasses()
	{
		// This metaclass decides which elements are passed to check, so the cast in check depends
		// on it.
		return "Object";
	}


	//*====================================================================================================================

	/**
	*<p>
	*Use this method to get the check's name
	*
	*@return String
	*/

	public String getName()
	{
		return "CONTEXTTYPE: Part properties may not be typed by system context blocks. Context blocks should typically be the top-level block that owns the system context IBD at a given level of abstraction.";
	}

	//*====================================================================================================================

	/*****************************************************************************
	*	<p>
	*	Call this method when the external check is being removed from memory.
    */

	public void doExit()
	{
		disconnect();
	}

}
