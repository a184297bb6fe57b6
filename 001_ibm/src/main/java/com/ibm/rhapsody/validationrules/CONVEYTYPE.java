package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//***************************************************************************************************************************
//*************************************************Item Flow/Conveys    Check*************************************************
// Ensures that the conveys flows for the flows on flowchart objects have conveyed something and that it is an event
//***************************************************************************************************************************

public class CONVEYTYPE extends RPExternalCheck
{
  /**
   * The registry passes itself in at load time; connecting here registers this rule, and doExit
   * disconnects it.
   */
  public CONVEYTYPE(IRPExternalCheckRegistry chkReg)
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
    IRPModelElement itm = ElementToCheck;
    IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
    // The cast relies on getMetaclasses offering only "Flow" elements.
    IRPCollection ifList=((IRPFlow) itm).getConveyed();
    // A flow that conveys nothing is a failure of its own and is reported before any type test.
    if(ifList.getCount()==0) {
      app.writeToOutputWindow("Log", "\n\n***Performed CONVEYTYPE Check on Flow:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
      app.writeToOutputWindow("Log", "\tNode = "+itm.getName()+"\n");
      app.writeToOutputWindow("Log", "\tERROR: The Flow "+itm.getName()+" is not conveying anything!\n");
      return false;
    }
    IRPModelElement elmt;
    // The collection is 1-based. The first conveyed item that is not an Event fails the flow, and
    // later items are not examined. For example, conveying an Event and then a Class fails on the
    // Class.
    for(int i=1; i<=ifList.getCount(); i++) {
      elmt=(IRPModelElement) ifList.getItem(i);
      // The metaclass must equal "Event" exactly, so any element with another metaclass name
      // fails.
      if(!elmt.getMetaClass().contentEquals("Event")) {
        app.writeToOutputWindow("Log", "\n\n***Performed CONVEYTYPE Check on Flow:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
        app.writeToOutputWindow("Log", "\tFlow Name = "+itm.getName()+"\n");
        app.writeToOutputWindow("Log", "\tConveyed element's name = "+elmt.getName()+"\n");
        app.writeToOutputWindow("Log", "\tConveyed element's metaclass = "+elmt.getMetaClass()+"\n");
        app.writeToOutputWindow("Log", "\tERROR: The Flow "+itm.getName()+" is not conveying an event!\n");
        return false;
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
		return "DE - Flow Integrity";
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
		return "Flow";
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
		return "CONVEYTYPE: Item flows may only convey events.";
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
