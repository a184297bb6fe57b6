package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/******************************************************************************
* Rhapsody External Check class.							  
******************************************************************************/
public class BUFFERFLOW extends RPExternalCheck {
	
	/**
	 * connect() registers this check. doExit() removes it with disconnect().
	 */
	public BUFFERFLOW(IRPExternalCheckRegistry chkReg) {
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
		// Get active application/project
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPModelElement itm = (IRPModelElement) ElementToCheck;
		// The active project must contain a Profile named "SysML", because both stereotype lookups
		// below are made on it. The lookups are repeated on every call to check().
		IRPProfile SysMLprofile = (IRPProfile) app.activeProject().findNestedElementRecursive("SysML", "Profile");
		IRPStereotype stCB = (IRPStereotype) SysMLprofile.findNestedElementRecursive("CentralBuffer", "Stereotype");
		IRPStereotype stDS = (IRPStereotype) SysMLprofile.findNestedElementRecursive("DataStore", "Stereotype");
		// First check stereotype of ObjectNode
		boolean hasStFlag = false;
		IRPCollection stList = itm.getStereotypes();
		// Collection indices run from 1 to getCount() inclusive. An element with no stereotypes
		// leaves hasStFlag false.
		for (int i=1; i<=stList.getCount(); i++) {
			IRPStereotype st = (IRPStereotype) stList.getItem(i);
			// Matching is against the stereotype objects found in the SysML profile, not by name.
			// A stereotype with the same name defined elsewhere does not match.
			if ((st.equals(stCB) || st.equals(stDS))) {
				hasStFlag = true;
				break;
			}
		}
		// Does not have DS or CB stereotypes
		if (hasStFlag == false) {
			// Object nodes that are neither a central buffer nor a data store are outside this
			// rule and pass.
			return true;
		}
		// Get transitions flow links
		IRPCollection InElList = ((IRPStateVertex) itm).getInTransitions();
		IRPCollection OutElList = ((IRPStateVertex) itm).getOutTransitions();
		// If this buffer or data store does not have flow links
		if ((InElList.getCount() == 0) && (OutElList.getCount() == 0) ) {
			// The node fails only when both lists are empty. A single incoming or outgoing flow is
			// enough to pass.
			app.writeToOutputWindow("Log","\n\n***Performed BUFFERFLOW Check on Object Node:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log","\tObjectNode = "+ itm.getName()+"\n");
			app.writeToOutputWindow("Log","\tERROR: The Buffer or Data Store "+ itm.getName()+ " must have at least one object flow!\n");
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
		String Domain = "DE - Activity Diagram Integrity";
		return Domain;
	} 
 
	/*getMetaclass
	Defines what kind of elements are checked.
	Every element of the returned metaclass type will be checked by the rule. */
	public String getMetaclasses() {
		// check() casts each element of this metaclass to IRPStateVertex.
		return "ObjectNode";
	} 
	
	/*
	 * getName Method - Display name that will appear in the CG report
	 */
	public String getName() {
		return "BUFFERFLOW: Buffers and data stores must have at least one object flow (incoming or outgoing).";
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
