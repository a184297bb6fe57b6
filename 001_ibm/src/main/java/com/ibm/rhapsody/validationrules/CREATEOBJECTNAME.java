package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

//*************************************************************************************
//*******************************CREATEOBJECTNAME Check********************************
//*************************************************************************************

public class CREATEOBJECTNAME extends RPExternalCheck
{
	/**
	 * The registry passes itself in at load time; connecting here registers this rule, and doExit
	 * disconnects it.
	 */
	public CREATEOBJECTNAME(IRPExternalCheckRegistry chkReg)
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
    IRPSequenceDiagram seqDia = (IRPSequenceDiagram) ElementToCheck;
    // Messages are gathered by metaclass name from this diagram; a diagram with none passes on the
    // next line.
    IRPCollection msgList=seqDia.getNestedElementsByMetaClass("Message",1);
    if(msgList.getCount()==0) return true;
    IRPMessage elmt;
    String msgType;
    for(int i=1; i<=msgList.getCount(); i++) {
      elmt=(IRPMessage) msgList.getItem(i);
      msgType=elmt.getMessageType();
      // Only CREATE messages whose name starts with the default prefix are examined. That prefix
      // is 14 characters long, so index 14 is the first character after it.
      if(msgType.contentEquals("CREATE") && elmt.getName().startsWith("createmessage_")) {
        char[] c = elmt.getName().toCharArray();
        // A digit straight after the prefix marks a default name. For example, "createmessage_3"
        // fails while "createmessage_Init" passes. The length test comes first, so c[14] is read
        // only when it exists.
        if(c.length>14 && Character.isDigit(c[14])) {
          app.writeToOutputWindow("Log", "\n\n***Performed CREATEOBJECTNAME Check on Messages in Sequence Diagram:"+seqDia.getName()+" -Owner "+seqDia.getOwner().getName()+"***\n");
          app.writeToOutputWindow("Log", "\tSequence Diagram = "+seqDia.getName()+"\n");
          app.writeToOutputWindow("Log", "\tCreate Message = "+elmt.getName()+"\n");
          app.writeToOutputWindow("Log", "\tERROR: Create Message "+elmt.getName()+" in Sequence Diagram "+seqDia.getName()+" has a default name!\n");
          return false;
        }
        // A name that is exactly the 14-character prefix also counts as a default name.
        if(c.length<=14) {
          app.writeToOutputWindow("Log", "\n\n***Performed CREATEOBJECTNAME Check on Messages in Sequence Diagram:"+seqDia.getName()+" -Owner "+seqDia.getOwner().getName()+"***\n");
          app.writeToOutputWindow("Log", "\tSequence Diagram = "+seqDia.getName()+"\n");
          app.writeToOutputWindow("Log", "\tCreate Message = "+elmt.getName()+"\n");
          app.writeToOutputWindow("Log", "\tERROR: Create Message "+elmt.getName()+" in Sequence Diagram "+seqDia.getName()+" has a default name!\n");
          return false;
        }
        // this create message has a custom name; go on to the next message
        continue;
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
		return "DE - Sequence Diagram Integrity";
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
          // This rule reports itself as a completeness check, unlike the other rules in this
          // package.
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
		return "SequenceDiagram";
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
		return "CREATEOBJECTNAME: This sequence diagram has create messages that have the default name.";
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
