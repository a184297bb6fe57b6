/*
 * Validation check run on each Block. It passes when the block holds no statecharts, or when one
 * of its non-flowchart statecharts is flagged as main behavior. Otherwise it writes an error to
 * the Log output window and fails. The constructor connects the check to the registry it is given,
 * and doExit disconnects it. The remaining getters return fixed text and flags that describe the
 * check.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * A statechart belongs to the Block's decomposition then it must be the Block's main behavior
 */

public class STMCLASSIFIERBEHAVIOR extends RPExternalCheck  {

    public STMCLASSIFIERBEHAVIOR(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

    @Override
    public  boolean check(IRPModelElement ElementToCheck,
            IRPCollection FailedElements) {
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

        IRPModelElement itm = (IRPModelElement)ElementToCheck;
        // Statecharts nested in the block, requested with the recursion argument set to 0.
        IRPCollection scList=itm.getNestedElementsByMetaClass("Statechart", 0);
        // Records whether at least one statechart that is not a flowchart was seen, so a block
        // whose statecharts are all flowcharts still passes.
        boolean hasSTMflag =false;
        if (scList.getCount()==0){
            return true;
        }else{
            // Rhapsody collections are 1-based, hence the loop from 1 to getCount inclusive.
            for (int i = 1; i <= scList.getCount(); i++) {
                IRPStatechart sCht = (IRPStatechart)scList.getItem(i);

                if(!(sCht instanceof IRPFlowchart) ) { //flowcharts are not state machines
                    hasSTMflag =true;
                    // getIsMainBehavior reports 1 for the classifier behavior, and the first such
                    // statechart ends the check with a pass. Example: statecharts A (0) and B (1)
                    // give true at B, while A (0) alone gives false.
                    int isBeh =sCht.getIsMainBehavior();
                    if ((isBeh==1) && (!(sCht instanceof IRPFlowchart) )) {
                        return true;
                    }
                }
            }
        }

        // Reached only when no checked statechart was main behavior, and the failure is reported
        // through the Log window and the false return.
        if (hasSTMflag){
            app.writeToOutputWindow("Log", "\n\n***Performed STMCLASSIFIERBEHAVIOR Check on Block:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
            app.writeToOutputWindow("Log", "\tBlock Name = " + itm.getName() + "\n");
            app.writeToOutputWindow("Log", "\tERROR: The Block " +itm.getName() +" has statecharts, but one of these statecharts is not the main behavior!\n");
            return false;
        }else
        { return true;
        }
    }

    @Override
    public  String getDomain() {
        return "DE - State Machine Integrity";
    }

    @Override
    public  String getMetaclasses() {

        return "Block";
    }

    @Override
    public  String getName() {
        return "STMCLASSIFIERBEHAVIOR: If a block owns one or more state machines, one of those state machine must be the block's classifier behavior.";
    }

    @Override
    public  String getSeverity() {
        return "Error";
    }

    public boolean getCompleteness() {
        return false;
    }

    public  boolean getShouldCallFromCG() {
        return false;
    }

    @Override
    public  void doExit() {
        this.disconnect();
    }

}
