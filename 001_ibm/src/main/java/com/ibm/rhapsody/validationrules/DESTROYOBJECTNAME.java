package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPMessage;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Fails a sequence diagram that holds a DESTROY message whose name is "destroymessage_" followed
 * by nothing or by a digit. Every DESTROY message in the diagram is examined.
 */
public class DESTROYOBJECTNAME extends RPExternalCheck
{
	// a constructor
	public DESTROYOBJECTNAME(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}
	
	// 'check' method: called when Rhapsody wants to check a specific
	// ModelElement that matches the meta-classes listed at the bottom
	// of this file.
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		// reference the Rhapsody application
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// this method *only* called on an ModelElement of meta-class 'SequenceDiagram'
		IRPSequenceDiagram seqDia;
		IRPMessage          elmt;
		IRPCollection     msgList; // list of all messages in this sequence dia
		String            msgType;
		// The prefix "destroymessage_" is 15 characters long, so c[15] is the first character
		// after it.
		char[]          c;         // work space for examining the message name

		// get the SequenceDiagram on which this check was called.
		seqDia = (IRPSequenceDiagram)ElementToCheck;
		
		// from the sequence diagram, get a list containing all messages
		msgList = seqDia.getNestedElementsByMetaClass("Message", 1);

		// check if there are any messages in the diagram at all.
		// if not, return an immediate TRUE
		if (msgList.getCount() == 0)
		   return true;

		// ok, at least one message item present.
		// iterate of collection looking for 'Destroy' messages
		// whose names start with the default string....
		// if one is found, then cause a FAIL to be indicated
		for (int i=1; i <= msgList.getCount(); i++){
			// get next message from list
	        elmt = (IRPMessage)msgList.getItem(i);

	        // get message type (void, synchroneous, etc).
	        msgType = elmt.getMessageType();

	        // if this message is a 'Destroy' messages...
			if (msgType.contentEquals("DESTROY"))
				// ...get the name of the message and
				// check whether its default....
				if(elmt.getName().startsWith("destroymessage_")==true)
				{
					// get array of chars representing message name...
					c = elmt.getName().toCharArray();
					
					// are all chars present, and no name?
					// return a FALSE, indicating failure.
					if(c.length <= 15)
					{
						// A length of 15 or less means the name is exactly the prefix, with
						// nothing after it, for example "destroymessage_".
						app.writeToOutputWindow("Log", "\n\n***Performed DESTROYOBJECTNAME Check on Messages in Sequence Diagram:"+seqDia.getName()+" -Owner "+seqDia.getOwner().getName()+"***\n");
						app.writeToOutputWindow("Log", "\tSequence Diagram = "+ seqDia.getName()+"\n");
						app.writeToOutputWindow("Log", "\tDestroy Message = "+ elmt.getName()+"\n");
						app.writeToOutputWindow("Log", "\tERROR: Destroy Message "+elmt.getName()+" in Sequence Diagram "+seqDia.getName()+" has a default name!\n");

						// The check stops at the first default name. Nothing is added to
						// FailedElements, so only the diagram is reported.
						return false;
					}
					
					// is first char of value a number?
					// return a FALSE, indicating failure.
					if(Character.isDigit(c[15]))
					{
						// A digit right after the prefix counts as a default name.
						// "destroymessage_3" fails here, while "destroymessage_kill" falls through
						// and passes.
						app.writeToOutputWindow("Log", "\n\n***Performed DESTROYOBJECTNAME Check on Messages in Sequence Diagram:"+seqDia.getName()+" -Owner "+seqDia.getOwner().getName()+"***\n");
						app.writeToOutputWindow("Log", "\tSequence Diagram = "+ seqDia.getName()+"\n");
						app.writeToOutputWindow("Log", "\tDestroy Message = "+ elmt.getName()+"\n");
						app.writeToOutputWindow("Log", "\tERROR: Destroy Message "+elmt.getName()+" in Sequence Diagram "+seqDia.getName()+" has a default name!\n");

						return false;
					}

					// a non-default suffix passes; keep examining the remaining messages
					continue;
				}
		}
		// This is reached when no DESTROY message has a default name, and also when the
		// diagram has no DESTROY messages at all.
		return true;
	} // end of check method
	
	// return 'TRUE' to turn this validation on
	// return 'FALSE' to turn this validation off
	public boolean getCompleteness()
	{
		return true;
	}

	// the domain this check is listed under
	public String getDomain()
	{
		return "DE - Sequence Diagram Integrity";
	}


	// this is the list of meta-classes applicable to this ExternalCheck.
	// 
	// the code above looks for one (SequenceDiagram meta-class)
	//
	// separate multiple MConstraint meta-classes with
	// commas so Rhapsody knows which meta-classes this
	// check should be applied to 
	public String getMetaclasses()
	{
		// The unchecked cast to IRPSequenceDiagram in check() relies on this being the only
		// meta-class listed.
		return "SequenceDiagram";
	}

	// this is a string giving this vc item a name
	// that is used to identify it in the
	// model's 'ValidationConstraints' property page.
	public String getName()
	{
		return "DESTROYOBJECTNAME: This sequence diagram has destroy messages that have the default name.";
	}


	
	// what severity should Rhapsody report this
	// as? Choose from 'Error', 'Warning' or 'Info'
	public String getSeverity()
	{
		return "Error";
	}

	// when TRUE is returned, Rhapsody 
	// will call this check at CodeGen-time.
	//    FALSE:  Rhapsody will not call this check at CodeGen-time
	public boolean getShouldCallFromCG()
	{
		return false;
	}

	// KEEP THE BODY OF THIS METHOD EXACTLY AS IS
	public void doExit()
	{
		disconnect();
	}
}
