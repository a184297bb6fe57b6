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

/**
 * Counterpart of SIGNALIBSOURCE for the target (end 2) port. Here each flow property is compared
 * on its own instead of through a pooled name list.
 */
public class SIGNALIBTARGET extends
        RPExternalCheck {
    public SIGNALIBTARGET(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        // Element Type = Flow   Severity = Error   Stereotype = N/A
        boolean retValue = true;
        IRPFlow itm = (IRPFlow) ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        // The direction is read but its value is not used, so flows are checked the same in either
        // direction.
        itm.getDirection();
        // Flows whose target port belongs to an external system are exempt
        IRPPort endTwoPort = itm.getEnd2Port();
        if (endTwoPort == null) { return true; }
        IRPModelElement portOwner = endTwoPort.getOwner();
        IRPCollection prtOwnStList = portOwner.getStereotypes();
        for (int n = 1; n<=prtOwnStList.getCount(); n++) {
        	IRPStereotype prtOwnSt = (IRPStereotype) prtOwnStList.getItem(n);
        	if (prtOwnSt.getName().contentEquals("externalSystem")) {
        		return true;
        	}
        }
        
        IRPClass cont = endTwoPort.getContract();
        if (cont == null) { return true; }
        IRPCollection fpColl = cont.getAttributes();
    		// Each conveyed item passes if it matches the type of any one flow property.
    		IRPCollection flows = itm.getConveyed();
    		for (int i=1; i<=flows.getCount(); i++) {
    		boolean matched = fpColl.getCount() == 0;
    		for (int j=1; j<=fpColl.getCount() && !matched;j++) {
        		IRPAttribute att = (IRPAttribute) fpColl.getItem(j);
        		IRPModelElement attType = ((IRPVariable) (att)).getType();
        		if (attType == null) { continue; }
        		matched = true;
        			// This checks to see if the name of the item conveyed on the flow matches the type of the 
        			//flow property.
        			IRPModelElement flowItem = (IRPModelElement) flows.getItem(i);
        			String flowMeta = flowItem.getMetaClass();
        			flowMeta.contentEquals("Event");
        			// The name comparison is exact and case-sensitive. The item's own name is
        			// compared before any base classifier.
        			if (!flowItem.getName().contentEquals(attType.getName())) {
        				//If the flow is neither the flow property type nor a specific classifier of that type, 
        				//then retValue == false;
        				IRPCollection classList = ((IRPClassifier) (flowItem)).getBaseClassifiers();
	        			// break outer keeps this property and item pair as a match. The
	        			// search covers base classifiers from level 1 up to level 5 only.
	        			outer: {
	        				for (int k=1; k<=classList.getCount(); k++) {
	        					IRPModelElement clss = (IRPModelElement) classList.getItem(k);
	        					if (clss.getName().contentEquals(attType.getName())) { break outer;}
	        					IRPCollection class2List = ((IRPClassifier) (clss)).getBaseClassifiers();
	        					for (int l=1; l<=class2List.getCount(); l++) {
	        						IRPModelElement clss2 = (IRPModelElement) class2List.getItem(l);
	        						if (clss2.getName().contentEquals(attType.getName())) { break outer;}
	        						IRPCollection class3List = ((IRPClassifier) (clss2)).getBaseClassifiers();
	        						for (int m=1; m<=class3List.getCount(); m++) {
	        							IRPModelElement clss3 = (IRPModelElement) class3List.getItem(m);
	        							if (clss3.getName().contentEquals(attType.getName())) { break outer;}
	        							IRPCollection class4List = ((IRPClassifier) (clss3)).getBaseClassifiers();
	        							for (int o=1; o<=class4List.getCount(); o++) {
	        								IRPModelElement clss4 = (IRPModelElement) class4List.getItem(o);
	        								if (clss4.getName().contentEquals(attType.getName())) { break outer;}
	        								IRPCollection class5List = ((IRPClassifier) (clss4)).getBaseClassifiers();
	        								for (int p=1; p<=class5List.getCount(); p++) {
	        									IRPModelElement clss5 = (IRPModelElement) class5List.getItem(p);
	        									if (clss5.getName().contentEquals(attType.getName())) { break outer;}
	        								}
	        							}
	        						}
	        					}
	        				}
	        				matched = false;
	        			}
        			}
        		}
        			//Print error statements if no match is found
        			if (!matched) {
	        				app.writeToOutputWindow("Log","\n***Performed SIGNALIBTARGET Check on event: "+itm.getName()+" -Owned by "+itm.getOwner().getName()+"***\n");
	        				app.writeToOutputWindow("Log","\tFlow name =  "+ itm.getName() + "\n");
	        				app.writeToOutputWindow("Log","\tERROR: Flow "+itm.getName()+" must convey one or more events.\n\n");
	        				// A single flow can log several errors, one for each failing item.
	        				retValue = false;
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
        return "SIGNALIBTARGET: One or more of the signals conveyed by this flow are not specific classifiers of the type of the flow properties owned by the target port.";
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
        return false;
    }

}
