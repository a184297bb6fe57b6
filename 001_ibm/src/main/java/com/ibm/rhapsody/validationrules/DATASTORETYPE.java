package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPObjectNode;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//**********************************************************************************************************************************
//****************************************************Datastores to Signals or Datatype    Check*********************************
// Ensures that the data stores on flowchart objects are either an instance of a Signal/Event or Data Type
//***********************************************************************************************************************************

public class DATASTORETYPE extends RPExternalCheck
{
  /**
   * The registry passes itself in at load time; connecting here registers this rule, and doExit
   * disconnects it.
   */
  public DATASTORETYPE(IRPExternalCheckRegistry chkReg)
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
    IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
    IRPModelElement itm=ElementToCheck;
    // The SysML profile and its DataStore stereotype are looked up by exact name in the active
    // project on every call.
    IRPProfile SysMLprofile=(IRPProfile) app.activeProject().findNestedElementRecursive("SysML","Profile");
    if(SysMLprofile==null) return true;
    IRPStereotype stDS=(IRPStereotype) SysMLprofile.findNestedElementRecursive("DataStore","Stereotype");
    // The represented element is read before the stereotype test but is only used after it.
    IRPModelElement itmType=((IRPObjectNode) itm).getRepresents();
    boolean hasStFlag=false;
    // Only object nodes carrying the DataStore stereotype are judged; the loop stops at the first
    // match, and nodes without it pass on line 991.
    IRPCollection stList=itm.getStereotypes();
    IRPStereotype st;
    for(int i=1; i<=stList.getCount(); i++) {
      st=(IRPStereotype) stList.getItem(i);
      if(st.equals(stDS)) {
        hasStFlag=true;
        break;
      }
    }
    if(!hasStFlag) return true;
    // The represented element's metaclass must be exactly "Type" or "Event". For example, a data
    // store representing a Class fails.
    if(itmType==null || (!itmType.getMetaClass().contentEquals("Type") && !itmType.getMetaClass().contentEquals("Event"))) {
      app.writeToOutputWindow("Log", "\n\n***Performed DATASTORETYPE Check on Object Node:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
      app.writeToOutputWindow("Log", "\tObjectNode = "+itm.getName()+"\n");
      app.writeToOutputWindow("Log", "\tERROR: The Data Store"+itm.getName()+" must be typed by signals or value types!\n");
      return false;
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
		return "DE - Activity Diagram Integrity";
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
		// This metaclass decides which elements are passed to check, so the cast to IRPObjectNode
		// depends on it.
		return "ObjectNode";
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
		return "DATASTORETYPE: Data stores must be typed by signals or value types.";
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
