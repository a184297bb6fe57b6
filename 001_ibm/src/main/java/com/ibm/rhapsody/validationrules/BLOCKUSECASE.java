package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/******************************************************************************
* Rhapsody External Check class.							  
******************************************************************************/
public class BLOCKUSECASE extends RPExternalCheck {
	
	/**
	 * connect() registers this check. doExit() removes it with disconnect().
	 */
	public BLOCKUSECASE(IRPExternalCheckRegistry chkReg) {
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

		// The cast relies on getMetaclasses() returning "UseCase".
		IRPUseCase itm = (IRPUseCase) ElementToCheck;
		// Get the active Rhapsody application
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Process relations (if none then end search)
		IRPCollection rels = itm.getRelations();
		// Rhapsody collections are indexed from 1 to getCount() inclusive. A use case with no
		// relations skips the loop and passes.
		for (int i=1; i<=rels.getCount(); i++) {
			// Every entry of getRelations() is assumed to be an IRPRelation.
			IRPRelation myRel = (IRPRelation) rels.getItem(i);
			// Search for Association Relation
			if (myRel.getRelationType().contentEquals("Association")) {
				// Check if Association is with a block
				if (myRel.getOtherClass().getMetaClass().contentEquals("Class")) {
					// Any associated element whose metaclass is "Class" counts as a block here.
					// The first match ends the check, so later offending associations are neither
					// logged nor reported.
					app.writeToOutputWindow("Log","\n\n***Performed BLOCKUSECASE Check on next Use Case: "+itm.getName()+"***\n");
					app.writeToOutputWindow("Log","\tUseCase Name = "+ itm.getName()+ "\n");
					app.writeToOutputWindow("Log","\tThis UseCase has an association with the Block = "+ myRel.getOtherClass().getName()+"\n");
					app.writeToOutputWindow("Log","\tERROR: UseCase '"+ itm.getName()+"' cannot be associated with a block!\n");
					// Nothing is added to FailedElements. Only the return value and the Log lines
					// carry the failure.
					return false;
				}
			}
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
		String Domain = "DE - Use Case Integrity";
		return Domain;
	} 
 
	/*getMetaclass
	Defines what kind of elements are checked.
	Every element of the returned metaclass type will be checked by the rule. */
	public String getMetaclasses() {
		// check() casts to IRPUseCase on the strength of this value.
		return "UseCase";
	} 
	
	/*
	 * getName Method - Display name that will appear in the CG report
	 */
	public String getName() {
		return "BLOCKUSECASE: Blocks may not be associated with use cases. Use UseCase elements (i.e. actors with stereotypes) and realize them with blocks";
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
