package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.IRPTrigger;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/******************************************************************************
* Rhapsody External Check class.							  
******************************************************************************/
public class CHANGEEVENTEXPRESSION extends RPExternalCheck {
	
	/**
	 * connect() registers this check. doExit() removes it with disconnect().
	 */
	public CHANGEEVENTEXPRESSION(IRPExternalCheckRegistry chkReg) {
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
		// The cast relies on getMetaclasses() returning "Transition".
		IRPTransition tns = (IRPTransition) ElementToCheck;
		// Skip default transitions
		if (tns.isDefaultTransition() == 1){
			// isDefaultTransition() returns an int, where 1 marks a default transition.
			return true;
		}
		// Skip transitions without a trigger (spontaneous transitions)
		if (tns.getItsTrigger() == null) {
			return true;
		}
		// The trigger is fetched again after the null test above, so it is non-null here. Only
		// triggers whose operation reports the interface "IRPEvent" are examined further; any
		// other trigger kind passes.
		IRPTrigger trg = (IRPTrigger) tns.getItsTrigger();
		// Proceed only if the trigger is an event
		if (trg.getItsOperation() != null && trg.getItsOperation().getInterfaceName().contentEquals("IRPEvent") == true) {
			// Check if triggered event is a change event - if so stereotype <<changeEvent>>
			IRPCollection stypes = trg.getItsOperation().getStereotypes();
			// Indices run from 1 to getCount() inclusive. Stereotypes are matched by the exact,
			// case-sensitive name "changeEvent", from any profile.
			for (int i=1; i<=stypes.getCount(); i++) {
				IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
				if (myStype.getName().contentEquals("changeEvent") == true) {
					// Only the presence of a guard object is tested, not its expression text.
					if (tns.getItsGuard() == null) {
						// The header and the statechart line read the transition's owner, so the
						// owner must be non-null.
						app.writeToOutputWindow("Log","\n***Performing CHANGEEVENTEXPRESSION Check on state transition: "+tns.getName()+" -Owned by "+tns.getOwner().getName()+"***\n");
						app.writeToOutputWindow("Log","\tTransition = "+tns.getName()+"\n");
						app.writeToOutputWindow("Log","\tStatechart Diagram = "+tns.getOwner().getName()+"\n");
						app.writeToOutputWindow("Log","\tERROR: Transition "+tns.getName()+" is triggered by a change event but has no guard (i.e., Change Expression)!\n\n");
						return false;
					}
					else {
						// The first "changeEvent" stereotype decides the result, and any remaining
						// stereotypes are not examined.
						return true;
					}
				}
			}
			
			// An event without a "changeEvent" stereotype passes.
			return true;
		}
		else {
			return true;
		}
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
		String Domain = "DE - State Machine Integrity";
		return Domain;
	} 
 
	/*getMetaclass
	Defines what kind of elements are checked.
	Every element of the returned metaclass type will be checked by the rule. */
	public String getMetaclasses() {
		// Every transition is checked, including default and untriggered ones, which check() lets
		// pass early.
		return "Transition";
	} 
	
	/*
	 * getName Method - Display name that will appear in the CG report
	 */
	public String getName() {
		return "CHANGEEVENTEXPRESSION: All state transitions triggered by <change events> must have guard (aka Change Expression) defined";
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
		disconnect() ;
	}
	
}
