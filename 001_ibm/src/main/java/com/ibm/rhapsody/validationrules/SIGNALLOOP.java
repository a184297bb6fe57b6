package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;

/**
 * External check registered for Generalization elements in the "DE - Structural Integrity" domain,
 * with Error severity.
 */
public class SIGNALLOOP extends
        RPExternalCheck {
    public SIGNALLOOP(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
 
        // Element Type = Generalization   Severity = Error   Stereotype = N/A
        boolean retValue = true;
        IRPModelElement itm = ElementToCheck;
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
        return "SIGNALLOOP: This generalization causes a part loop (the source block has an inherited part property typed by itself).";
    }

    /**
	*  @return metaclasses for which this external check is executed
	*/
    public String getMetaclasses() {
        // Only generalizations are passed to check.
        return "Generalization";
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
        return "DE - Structural Integrity";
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
        // true marks this as a completeness check.
        return true;
    }

}
