package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPAcceptEventAction;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPin;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*********************************************************************
 * The event triggering an accept event action must match the event typing its output pin (same signal or one of its specific classifiers)
*********************************************************************
 * @checkId= ACCEPTEVENTMATCH
 * @checkDescription= The event triggering an accept event action must match the event typing its output pin (same signal or one of its specific classifiers)
 * @checkLongDescription=The event triggering an accept ev ent action must match the
 * event typing its output pin (same signal or one of its 
 * specific classifiers)
 * @ignoreFailures= false
 * @checkDomain= DE - Activity Diagram Integrity
 * @checkMetaClasses= AcceptEventAction
 * @checkScript= external
 * @checkSeverity= Error
 */
public class ACCEPTEVENTMATCH extends RPExternalCheck {

	/**
	 * Registers this check with the given registry. doExit disconnects it.
	 */
	public ACCEPTEVENTMATCH(IRPExternalCheckRegistry chkReg) {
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
		return "AcceptEventAction";
	}

	@Override
	public String getName( ) {
		return "ACCEPTEVENTMATCH: The event triggering an accept event action must match the event typing its output pin (same signal or one of its specific classifiers).";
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
	 * Passes when the action has no children, or when every typed pin is typed by the action's
	 * own event or one of its specific classifiers. Untyped pins and non-pin children are
	 * not compared.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
	    IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	    IRPCollection elList;
	    IRPModelElement elmt;
	    IRPModelElement itm = ElementToCheck;
	    // The cast matches the single metaclass registered in getMetaclasses.
	    IRPEvent evntAEA = ((IRPAcceptEventAction)itm).getEvent();
	    IRPClassifier pinEvent;
	    
	    elList = ((IRPState)itm).getSubStateVertices();
	    //if no sub elements, its allowed with no output action..
	    if (elList.getCount()==0){
	      // An action without pins passes this rule.
	      return true;
	    }
	    //For each element inside the accept event action...
	    for (int i= 1; i <= elList.getCount(); i++){
	      // Children that are not pins are skipped, so every pin is compared.
	      elmt = (IRPModelElement) elList.getItem(i);
	      //Its a pin?
	      if (elmt.getMetaClass().contentEquals("Pin")){
	        //Get classifier
	        pinEvent = ((IRPPin)elmt).getPinType();
	        //equal to the event?
	        if (pinEvent != null && !isSameOrSpecific(pinEvent, evntAEA)) {
	          //no, shouldn't continue...
	          app.writeToOutputWindow("Log", "\n\n***Performed ACCEPTEVENTMATCH Check on Accept Event Action:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
	          app.writeToOutputWindow("Log", "\tAccept Event Action = " + itm.getName() + "\n");
		      app.writeToOutputWindow("Log", "\tAccept Event Action Event = " + evntAEA.getName() + "\n");
		      app.writeToOutputWindow("Log", "\tPin Name = " + elmt.getName() + "\n");
		      app.writeToOutputWindow("Log", "\tPin Event = " + pinEvent.getName() + "\n");
		      app.writeToOutputWindow("Log", "\tERROR: The Event on Accept Event Action: " + itm.getName() + " (Event: " + evntAEA.getName() + ") does not match " + pinEvent.getName() + ", the event on " + elmt.getName() + "!\n");
	          // The first mismatch ends the check, and later pins are not examined.
	          return false;
	        }
	      } else {
	        //Its not a pin, no checking needed
	        continue;
	      }
	    }
	    //Checks complete, return true
	    return true;
	}

	/** True when the classifier is the general element or one of its specific classifiers. */
	static boolean isSameOrSpecific(IRPClassifier cls, IRPModelElement general) {
		if (cls.equals(general)) {
			return true;
		}
		IRPCollection bases = cls.getBaseClassifiers();
		for (int j = 1; j <= bases.getCount(); j++) {
			if (isSameOrSpecific((IRPClassifier) bases.getItem(j), general)) {
				return true;
			}
		}
		return false;
	}

}
