package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;

//*************************************************************************************
//*******************************Check_UC_Refs Check*******************************
//*************************************************************************************

public class Check_UC_Refs extends RPExternalCheck
{
	IRPExternalCheckRegistry MyChkReg;

	/**
	 * The registry passes itself in at load time; connecting here registers this rule, and doExit
	 * disconnects it.
	 */
	public Check_UC_Refs(IRPExternalCheckRegistry chkReg)
	{
		MyChkReg = chkReg;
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
    // The cast relies on getMetaclasses offering only use cases.
    IRPUseCase uc = (IRPUseCase) ElementToCheck;
    // A use case passes when at least one describing diagram is attached and fails with zero.
    // Nothing is logged either way.
    IRPCollection sequences = uc.getDescribingDiagrams();
    if ( sequences.getCount() > 0 )
      return true;
    else
      return false;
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
		return "DE Validation Check";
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
          return true;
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
		// With severity "Info", a use case lacking diagrams is shown as informational rather than
		// as an error.
		return "Info";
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
		return "UseCase";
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
		// The name describes the elements that fail the check.
		return "Use Cases With No Referencing Sequence Diagrams";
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
