package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/******************************************************************************
* Rhapsody External Check class.							  
******************************************************************************/
public class CALLBEHAVIORSTATE extends RPExternalCheck {
	
	/**
	 * connect() registers this check. doExit() removes it with disconnect().
	 */
	public CALLBEHAVIORSTATE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg) ;
	}

	/*
	 * check method
	 * This method is called per check subscription.
	 * Parameters: ElementToCheck - IRPModelElement, which is the element we're checking the subscription for
	 * FailedElements - IRPCollection, the list of element that are reported as failure for this check.
	 * 			*can be null if this is the first or only check that was called for this subscription.
	 * 	You should call addReportElement method to add elements to the collection upon failure.
	 *		MUST return false if even one element failed the check and was added to the list			
	 */ 
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		// A state machine owned by a block fails when it holds a call behavior action, and passes otherwise.
		IRPModelElement refAct = (itm.getNestedElementsByMetaClass("CallBehavior", 1).getCount() == 0 || !"Block".equals(itm.getOwner().getUserDefinedMetaClass())) ? itm : null;
		if (refAct == null) {
			// The header names CALLBEHAVIORBEHAVIOR, so Log entries from this rule carry that ID
			// rather than CALLBEHAVIORSTATE.
			app.writeToOutputWindow("Log","\n\n***Performed CALLBEHAVIORBEHAVIOR Check on Call Behavior Action:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tCall Behavior = "+ itm.getName()+"\n");
			app.writeToOutputWindow("Log","\tERROR: The Call Behavior Action "+ itm.getName()+ " must have the referenced activity specified!\n");
			// Nothing is added to FailedElements. The failure is reported through the return value
			// and the Log window.
			return false;
		}
		// All check passed
		return true;
	}
	
	/*
	 * getCompleteness Method
	 * Whether the Metaclass of the subscriptions should appear elsewhere
	 */ 
	public boolean getCompleteness() {
		/*
		 * getCompleteness
		 * This method is used to determine if the Check is a completeness check or not.
		 *
		 * You should, if needed, return a boolean - 
		 * true - means that the check desribe the Metaclasses is a completeness check
		 * false - means that the check is not a completeness check
		 * In the case of a completeness check, in order to prevent Rhapsody from
		 * freezing, you also need to make sure that the metaclass return by
		 * 	getMetaclasses also appear elsewhere in the metaclass hierarchy.
		 */
		return false;
	} 
	
	/*
	 * getDomain Method
	 * What domain of checks this rule belongs to
	 */ 
	public String getDomain() {
		String Domain = "DE - TBD2";
		return Domain;
	} 
 
	/*getMetaclass
	Defines what kind of elements are checked.
	Every element of the returned metaclass type will be checked by the rule. */
	public String getMetaclasses() {
		return "Statechart";
	} 
	
	/*
	 * getName Method - Display name that will appear in the CG report
	 */
	public String getName() {
		return "CALLBEHAVIORSTATE: Call behaviors may not be used in state machines owned by blocks.";
	} 
		
	/*
	 * getSeverity Method
	 * Which severity this rule belongs to
	 */ 
	public String getSeverity() {
		String Severity = "Error";
		return Severity;
	} 

	/*
	 * getShouldCallFromCG
	 * Determines if the subscription should be performed from CG.
	 * This method should be overridden only when using actual code generation and the rule
	 * should not be performed until the generation of an element by specific template
	 */ 
	public boolean getShouldCallFromCG() {
		return false;
	} 
	
	/*
	 * doExit Method
	 * This method is called once after all elements were checked.
	 * Any needed clean code should be written here.
	 */ 
	public void doExit() {
		// Pairs with connect() in the constructor.
		disconnect() ;
	}
	
}
