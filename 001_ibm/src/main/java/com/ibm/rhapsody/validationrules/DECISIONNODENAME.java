package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//*************************************************************************************
//********************************DecisionNodeName Check*******************************
//*************************************************************************************

/**
 * <p>
 *
 * This class implements the 'DecisionNodeName' validation rule.
 *
 * The following external check flags a decision node with a default name.
 *
 * This class extends RPExternalCheck.
 *
 */
public class DECISIONNODENAME extends RPExternalCheck
{
	//*====================================================================================================================

	/**
	* <p>
	*
	* Call this method to connect this external check when it is load by the external check registry.
	*
    * @param chkReg IRPExternalCheckRegistry
	*/

	public DECISIONNODENAME(IRPExternalCheckRegistry chkReg)
	{
		// The registry passes itself in at load time; connecting here registers this rule, and
		// doExit disconnects it.
		connect(chkReg);
	}
	//*====================================================================================================================

	/**
	* <p>
	*
	* This method is called to perform the check. The check ensures that a decision node has a name and that it is not a default name.
	*
	* @param ElementToCheck IRPModelElement
	* @param FailedElements IRPCollection
    * @return boolean
    */

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
          IRPModelElement itm = ElementToCheck;
          IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
          // An empty name fails at once and writes nothing to the log.
          if(itm.getName().isEmpty()) return false;
          // The default prefix "decisionnode_" is 13 characters long, so c[13] is the first
          // character after it.
          if(itm.getName().startsWith("decisionnode_")) {
            char[] c = itm.getName().toCharArray();
            // A digit there, or nothing at all, marks a default name. For example, "decisionnode_2"
            // fails while "decisionnode_Approve" passes.
            if(c.length == 13 || Character.isDigit(c[13])) {
              // Only this single line is logged, without the header lines the other checks write.
              app.writeToOutputWindow("Log", "ERROR: Decision Node "+itm.getName()+" has a default name!\n");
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
		// This metaclass decides which elements are passed to check.
		return "DecisionNode";
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Use this method to get the check's name
	*
    * @return String
    */

	public String getName()
	{
		return "DECISIONNODENAME: Decision nodes must have a name (this is used to specify the decision) and not a default name.";
	}

	//*====================================================================================================================

	/**
	* <p>
	*
	* Call this method when the external check is being removed from memory.
    */

	public void doExit()
	{
		disconnect();
	}




}
