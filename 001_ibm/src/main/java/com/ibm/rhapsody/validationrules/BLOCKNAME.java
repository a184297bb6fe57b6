package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/******************************************************************************
* Rhapsody External Check class.							  
******************************************************************************/
public class BLOCKNAME extends RPExternalCheck {
	
	/**
	 * connect() registers this check with the registry passed in. doExit() undoes it with
	 * disconnect(), so the two calls must stay paired.
	 */
	public BLOCKNAME(IRPExternalCheckRegistry chkReg) {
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

		// The cast relies on getMetaclasses() returning "Block", so only elements of that
		// metaclass reach check(). A subscription to another metaclass would throw
		// ClassCastException here.
		IRPClass itm = (IRPClass) ElementToCheck;
		// Get the active Rhapsody application
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Check for empty names
		if (itm.getName().isEmpty()) {
			// The header line also reads the owner's name, so the element must have a non-null
			// owner.
			app.writeToOutputWindow("Log","\n\n***Performed BLOCKNAME Check on Block:"+ itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tBlock = "+ itm.getName()+ "\n");
			app.writeToOutputWindow("Log","\tERROR: Block '"+ itm.getName()+"' name is empty!\n");
			// Nothing is added to FailedElements. The failure is reported through the return value
			// and the Log window only.
			return false;
		}
		// Check for Blocks with a default name
		if (itm.getName().startsWith("block_")) {
			// "block_" is 6 characters, so any name that reaches this point has length 6 or more.
			char[] c = itm.getName().toCharArray();
			// Default block name is 6 in length
			if (c.length <= 6) {
				// A length of 6 or less here means the name is exactly "block_".
				app.writeToOutputWindow("Log","\n\n***Performed BLOCKNAME Check on Block:"+ itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log","\tBlock = "+ itm.getName()+ "\n");
				app.writeToOutputWindow("Log","\tERROR: Block '"+ itm.getName()+"' has a default name!\n");
				return false;
			}
			// Default block name is 6 in length with extra added numbers
			if (Character.isDigit(c[6])){
				// c[6] is in range because the length is at least 7 here. Only the first character
				// after the prefix is tested: "block_12" and "block_1a" fail, while "block_Pump"
				// passes.
				app.writeToOutputWindow("Log","\n\n***Performed BLOCKNAME Check on Block:"+ itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log","\tBlock = "+ itm.getName()+ "\n");
				app.writeToOutputWindow("Log","\tERROR: Block '"+ itm.getName()+"' has a default name!\n");
				return false;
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
		return true;
	} 
	
	/*
	 * getDomain Method
	 * What domain of checks this rule belongs to
	 */ 
	public String getDomain() {
		String Domain = "DE - Completeness";
		return Domain;
	} 
 
	/*getMetaclass
	Defines what kind of elements are checked.
	Every element of the returned metaclass type will be checked by the rule. */
	public String getMetaclasses() {
		// This value decides which elements reach check() and so what its cast may assume.
		return "Block";
	} 
	
	/*
	 * getName Method - Display name that will appear in the CG report
	 */
	public String getName() {
		return "BLOCKNAME: All Blocks must be named and cannot use the default name.";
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
