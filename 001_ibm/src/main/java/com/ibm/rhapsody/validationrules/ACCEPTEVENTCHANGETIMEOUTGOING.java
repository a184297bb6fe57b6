package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * Accept events triggered by time or change events must have an outgoing control flow
*********************************************************************
 * @checkId =ACCEPTEVENTCHANGETIMEOUTGOING
 * @checkDescription= Accept events triggered by time or change events must have an outgoing control flow.
 * @checkLongDescription= Accept events triggered by time or change events must have an outgoing control flow
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= AcceptEventAction, AcceptTimeEvent
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACCEPTEVENTCHANGETIMEOUTGOING extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit undoes this through disconnect.
	 */
	public ACCEPTEVENTCHANGETIMEOUTGOING(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
		
	}

	public void doExit() {
		disconnect();
	}

	@Override
	public boolean getCompleteness( ) {
		return false;
	}

	@Override
	public String getDomain( ) {
		return "DE - Activity Diagram Integrity";
	}

	@Override
	public String getMetaclasses( ) {
		return "AcceptEventAction, AcceptTimeEvent";
	}

	@Override
	public String getName( ) {
		return "ACCEPTEVENTCHANGETIMEOUTGOING: Accept events triggered by time or change events must have an outgoing control flow.";
	}

	@Override
	public String getSeverity( ) {
		return "Error";
	}

	@Override
	public boolean getShouldCallFromCG( ) {
		return false;
	}

	/**
	 * Returns true as soon as one outgoing flow carries the ObjectFlow stereotype from
	 * PredefinedTypes, or an AcceptTimeEvent has an outgoing flow without any stereotype.
	 * It returns false on the first empty flow list, on the first child that is
	 * not a pin, or when nothing matches, and logs each failure. FailedElements is never written.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPCollection elList;
		// Both lookups run on every call. The stereotype found here is the one each flow is
		// compared against.
		IRPPackage PTPkg = (IRPPackage) app.activeProject().findNestedElementRecursive("PredefinedTypes","Package") ;
		IRPStereotype objSt = (IRPStereotype) PTPkg.findNestedElementRecursive("ObjectFlow", "Stereotype");;
		IRPModelElement st;
		IRPModelElement itm = ElementToCheck;
		IRPModelElement elmt;
	    // An AcceptTimeEvent is treated as a state vertex, and its own outgoing transitions are
	    // searched.
	    if(itm.getMetaClass().contentEquals("AcceptTimeEvent")) {
	      //Get the list of refernces
	      IRPCollection refList = ((IRPStateVertex)itm).getOutTransitions();
	      // With no outgoing flow at all the check fails at once, before any stereotype is looked
	      // at.
	      if (refList.getCount()==0) {
		    app.writeToOutputWindow("Log", "\nAcceptTimeEvent has no references, fail\n");
		    return false;
	      }
	      IRPModelElement ref;
	      //Loop through the list...
	      for (int i = 1; i <= refList.getCount(); i++) {
		    ref = (IRPModelElement) refList.getItem(i);
		    //Iterate through the list of stereotypes
		    IRPCollection stList = ref.getStereotypes();
		    // A flow without any stereotype is an ordinary control flow and passes.
		    if (stList.getCount()==0) {
		      return true;
		    }
		    for (int j=1; j <= stList.getCount(); j++) {
	          st = (IRPModelElement) stList.getItem(j);
	          app.writeToOutputWindow("Log", "\tReference Stereotype: " + st.getName() + "\n");
	          // Compared by object, not by name. A stereotyped flow passes only when it
	          // carries that exact stereotype.
	          if (st.equals(objSt)) {
	            return true;
	          }
		    }
	      }
	    }
	    // An AcceptEventAction is checked through its children. Every child seen before a match
	    // must be a Pin, and the first pin flow that carries ObjectFlow ends the check with true.
	    if (itm.getMetaClass().contentEquals("AcceptEventAction")){
	      //Get contents
	      elList = ((IRPState)itm).getSubStateVertices();
	      //Verify there is at least 1 pin
	      if (elList.getCount()==0){
		    //fail, we need at least one pin
		    app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTCHANGETIMEOUTGOING Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		    app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
		    app.writeToOutputWindow("Log", "\tERROR: The Accept Event Action " + itm.getName() + " does not have any pins!\n");
		    return false;
	      }
	      //For each element inside the accept event action...
	      for (int k = 1; k<= elList.getCount(); k++){
	    	elmt = (IRPModelElement) elList.getItem(k);
	        //Its a pin? continue, otherwise fail
	        if (elmt.getMetaClass().contentEquals("Pin")){
	          IRPCollection refList = ((IRPStateVertex)elmt).getOutTransitions();
	          // A pin with no outgoing flows fails the whole action, even if a later pin would
	          // have passed.
	          if (refList.getCount()==0) {
	    	    app.writeToOutputWindow("Log", "\nAcceptTimeEvent has no references, fail\n");
	    	    return false;
	          }
	          IRPModelElement ref;
	          //Loop through the list...
	          for (int l = 1; l <= refList.getCount(); l++) {
	    	    ref = (IRPModelElement) refList.getItem(l);
	    	    //Iterate through the list of stereotypes
	    	    IRPCollection stList = ref.getStereotypes();
	    	    for (int j=1; j <= stList.getCount(); j++) {
	              st = (IRPModelElement) stList.getItem(j);
	              if (st.equals(objSt)) {
	                return true;
	              }
	    	    }
	          }
	        } else {
	          //fail, element is not a pin
	          app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTCHANGETIMEOUTGOING Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
			  app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
	          app.writeToOutputWindow("Log", "\tERROR: The element " + elmt.getName() + " (Metaclass: " + elmt.getMetaClass() + " is not a pin!\n");
	          return false;
	        }
	      }
	    }
	    //no outgoing flow with the ObjectFlow stereotype was found
	    app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTCHANGETIMEOUTGOING Check on Accept Event:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	    app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
	    app.writeToOutputWindow("Log", "\tERROR: There is no outgoing object flow on Accept Event: " + itm.getName() + "\n");
	    return false;
	}

}
