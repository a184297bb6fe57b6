package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPVariable;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * External check run on Flows. It fails when an item the flow conveys, or one of its base
 * classifiers up to five levels up, does not share a name with the type of some flow property on
 * the source (end 1) port's contract.
 */
public class SIGNALIBSOURCE extends
        RPExternalCheck {
    public SIGNALIBSOURCE(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        // Element Type = Flow   Severity = Error   Stereotype = N/A
        boolean retValue = true;
        // The cast relies on getMetaclasses returning "Flow", so only flows are passed in.
        IRPFlow itm = (IRPFlow) ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        List<String> flowPropList = new ArrayList<String>();
        itm.getDirection();
        // Flows whose source port belongs to an external system are exempt
        IRPPort endOnePort = itm.getEnd1Port();
        if (endOnePort == null) {
        	return true;
        }
        // Exemption is decided on the port's owner, not the flow. The stereotype name must match
        // "externalSystem" exactly, including case.
        IRPModelElement portOwner = endOnePort.getOwner();
        IRPCollection prtOwnStList = portOwner.getStereotypes();
        // Rhapsody collections are 1-based, so loops run from 1 to getCount inclusive.
        for (int n = 1; n<=prtOwnStList.getCount(); n++) {
        	IRPStereotype prtOwnSt = (IRPStereotype) prtOwnStList.getItem(n);
        	if (prtOwnSt.getName().contentEquals("externalSystem")) {
        		return true;
        	}
        }
        
        IRPClass cont = endOnePort.getContract();
        IRPCollection fpColl = (cont != null) ? cont.getAttributes() : null;
        // Only type names are collected, so later matching is by name, not element identity. Two
        // distinct types with the same name count as a match.
        for (int j=1; fpColl != null && j<=fpColl.getCount();j++) {
        	IRPAttribute att = (IRPAttribute) fpColl.getItem(j);
        	IRPModelElement attType = ((IRPVariable) (att)).getType();
        	if (attType != null) {
        		flowPropList.add(attType.getName());
        	}
        }
        IRPCollection flows = itm.getConveyed();
        // Every conveyed item is tested. A failure clears retValue without leaving the loop, so
        // each failing item is logged.
        for (int i=1; i<=flows.getCount(); i++) {
        	IRPModelElement flowItem = (IRPModelElement) flows.getItem(i);
        	String flowMeta = flowItem.getMetaClass();
        	flowMeta.contentEquals("Event");
            // Check to see if the conveyed item is one of the types in the flow property Collection
        	if (!flowPropList.contains(flowItem.getName())) {
        		// If not, check whether it is a specific classifier of one of the types listed in the
        		// flow property Collection (up to five generalization levels)
        		IRPCollection classList = ((IRPClassifier) (flowItem)).getBaseClassifiers();
        		// Leaving this block by break outer skips the error lines. Falling through every
        		// loop means no name matched. The item's direct bases are level 1 and class5List
        		// is level 5. For E -> B1 -> ... -> B6, a listed name at B1 to B5 passes, but one
        		// only at B6 fails.
        		outer: {
        			for (int k=1; k<=classList.getCount(); k++) {
        				IRPModelElement clss = (IRPModelElement) classList.getItem(k);
        				if (flowPropList.contains(clss.getName())) { break outer;}
        				IRPCollection class2List = ((IRPClassifier) (clss)).getBaseClassifiers();
        				for (int l=1; l<=class2List.getCount(); l++) {
        					IRPModelElement clss2 = (IRPModelElement) class2List.getItem(l);
        					if (flowPropList.contains(clss2.getName())) { break outer;}
        					IRPCollection class3List = ((IRPClassifier) (clss2)).getBaseClassifiers();
        					for (int m=1; m<=class3List.getCount(); m++) {
        						IRPModelElement clss3 = (IRPModelElement) class3List.getItem(m);
            					if (flowPropList.contains(clss3.getName())) { break outer;}
            					IRPCollection class4List = ((IRPClassifier) (clss3)).getBaseClassifiers();
            					for (int o=1; o<=class4List.getCount(); o++) {
            						IRPModelElement clss4 = (IRPModelElement) class4List.getItem(o);
            						app.writeToOutputWindow("Log","\t\t\t\tclss4 Name: " + clss4.getName() + "\n");
            						if (flowPropList.contains(clss4.getName())) { break outer;}
            						IRPCollection class5List = ((IRPClassifier) (clss4)).getBaseClassifiers();
            						for (int p=1; p<=class5List.getCount(); p++) {
            							IRPModelElement clss5 = (IRPModelElement) class5List.getItem(p);
            							if (flowPropList.contains(clss5.getName())) { break outer;}
            						}
            					}
        					}
        				}
        			}
            		//Print error statements if no match is found
            		app.writeToOutputWindow("Log","\n***Performed SIGNALIBSOURCE Check on event: "+itm.getName()+" -Owned by "+itm.getOwner().getName()+"***\n");
            		app.writeToOutputWindow("Log","\tFlow name =  "+ itm.getName() + "\n");
            		app.writeToOutputWindow("Log","\tERROR: Flow "+itm.getName()+" is not specific classifier of the type of the flow properties owned by the source port.\n\n");
            		// Reached only when no level matched for this conveyed item.
            		retValue = false;
        		}
        	}
        }
       return retValue;
}

    /**
    * Disconnects this check from the check registry.
    */
    public void doExit() {
        disconnect();
    }

    /**
    * @return this external check name
    */
    public String getName() {
        // This text is what the check list and results show for this check.
        return "SIGNALIBSOURCE: One or more of the signals conveyed by this flow are not specific classifiers of the type of the flow properties owned by the source port.";
    }

    /**
	*  @return metaclasses for which this external check is executed
	*/
    public String getMetaclasses() {
        return "Flow";
    }

    /**
     * @return true  if call from consistency graph is enabled by default
     *         false if call from consistency graph is disabled by default
     */
    public boolean getShouldCallFromCG() {
        return false;
    }

    /**
    * @return this check's domain name
    */
    public String getDomain() {
        return "DE - Flow Integrity";
    }

    /**
    * @return this check's severity (e.g. "Info/Warning/Error")
    */
    public String getSeverity() {
        return "Error";
    }

    /**
    * @return this check's completeness setting
    */
    public boolean getCompleteness() {
        // false marks this as a non-completeness check, unlike SIGNALNAME and SRCCNT.
        return false;
    }

}
