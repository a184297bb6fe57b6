package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//*************************************************************************************
//****************************Control Node Outgoing Check******************************
//*************************************************************************************

public class CONTROLNODEOUTGOING extends RPExternalCheck
{
  /**
   * The registry passes itself in at load time; connecting here registers this rule, and doExit
   * disconnects it.
   */
  public CONTROLNODEOUTGOING(IRPExternalCheckRegistry chkReg)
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
    // The cast relies on getMetaclasses offering only forks and decisions, which are handled as
    // state vertices here.
    IRPCollection elList=((IRPStateVertex) itm).getOutTransitions();
    // Fewer than two outgoing transitions fails. For example, a decision with one exit returns
    // false, while two or more pass.
    if(elList.getCount()<2) {
      // The failure is only written to the "Log" output tab; FailedElements is left untouched.
      app.writeToOutputWindow("Log", "\n\n***Performed CONTROLNODEOUTGOING Check on Node:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
      app.writeToOutputWindow("Log", "\tNode = "+itm.getName()+"\n");
      app.writeToOutputWindow("Log", "\tERROR: The Node "+itm.getName()+" must have at 2 or more output flows!\n");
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
  * Note:	if the rule is satisfied, a completeness check should always return 'no errors'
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
    return "Error";	//set this to Info, Warning or Error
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
    // Each comma-separated metaclass is routed to check, so any entry added here must also be
    // castable to IRPStateVertex.
    return "Fork, DecisionNode";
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
    return "CONTROLNODEOUTGOING: Forks and decisions must have at least two outgoing flows.";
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
