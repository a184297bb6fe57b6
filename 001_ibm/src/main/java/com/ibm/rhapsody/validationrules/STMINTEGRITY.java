package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 *Check to see if a statemachine's entry, exit or internal actions call something that is neither an operation
 *owned by its owning block nor an activity in the project
 *
 */

public class STMINTEGRITY extends RPExternalCheck  {

    /**
     * Registers the check with the registry; doExit disconnects it again.
     */
    public STMINTEGRITY(IRPExternalCheckRegistry chkReg) {
        this.connect(chkReg);
    }

    /**
     * Checks each Or/And state of a block-owned statechart. Every name called in its entry action,
     * exit action and static reaction actions must equal an operation of the owning block or an
     * activity diagram name in the active project. Returns false if any state was added to
     * FailedElements. A state can be added several times, once for each failing entry, exit or
     * reaction check.
     */
    @Override
    public boolean check(IRPModelElement ElementToCheck,
            IRPCollection FailedElements) {
        int i;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

        // Flowcharts arrive here as statecharts too and are passed without inspection.
        if(ElementToCheck instanceof IRPFlowchart )  {
            return true;
        }else{
            IRPStatechart stm = (IRPStatechart)ElementToCheck;
            IRPProject prj = app.activeProject();
            boolean isEntryOperationNotFound = false;
            boolean isEntryActivityNotFound = false;
            boolean isExitOperationNotFound = false;
            boolean isExitActivityNotFound = false;
            boolean isInternalOperationNotFound = false;
            boolean isInternalActivityNotFound = false;
            boolean isRepeatedState = false;
            boolean noErrors = true;
            // k and k1 are declared outside their loops because their values after a loop tell
            // whether a match was found.
            int j,k;
            int k1;
            // Without a Class owner there is no block whose operations can be collected, so such
            // statecharts pass.
            if (!stm.getOwner().getMetaClass().contentEquals("Class")) {
                return true;
            }else {
                IRPClass ownBlk=(IRPClass) stm.getOwner();
                //
                //Collect the operations of the owning block and the activities of the project,
                //the actions called in the Statechart must be found among them
                //
                IRPCollection ops = ownBlk.getNestedElementsByMetaClass("Operation",1);
                // Both collections are gathered once, before the state loop, and reused for every
                // state and every reaction.
                IRPCollection acts = prj.getNestedElementsByMetaClass("ActivityDiagram", 1);
                IRPCollection elmts = stm.getElementsInDiagram();
                for (i = 1; i <= elmts.getCount(); i++) {
                    if (elmts.getItem(i) instanceof IRPState){ //only process state type elements
                        IRPState st = (IRPState) elmts.getItem(i); //collect all state instances
                        String sType = st.getStateType();
                        // The name is compared with the owner's owner, two levels up, not the
                        // direct parent. A state with that same name is skipped entirely.
                        String ownerName = st.getOwner().getOwner().getName();
                        isRepeatedState=st.getName().contentEquals(ownerName); //check if the parent state/statechart name is the same
                        // Only the "Or" and "And" state types are checked, and the state named
                        // "ROOT" never is.
                        if ((sType.contentEquals("Or") || sType.contentEquals("And")) && !st.getName().contentEquals("ROOT")){
                        if (!isRepeatedState) {
                            //
                            //Check the Entry-Action of the state against project operations
                            //check the State for embedded operations
                            String entryAction = st.getEntryAction().trim(); //get all of the ops in a state
                            // Worked example of the split: "a(); b;c(x)" yields a, b, c. Each ';'
                            // ends one name. A ')' just before the ';', or at the very end, means
                            // the name is the text from the start up to the first '('.
                            if (!entryAction.isEmpty()) { //the entry action is not blank
                                List<String> slist = new ArrayList<>();
                                boolean isMoreActs = true;
                                while (isMoreActs) {
                                    // A segment ending in ')' must contain '(', because posB of -1
                                    // makes substring throw. An empty segment, as in "a();;", names
                                    // nothing and is skipped.
                                    int pos = entryAction.indexOf(";", 0);
                                    if (pos == -1) { //not found
                                        isMoreActs = false;
                                        // The remainder is never empty here. The action was
                                        // non-empty to begin with, and each cut ends the loop once
                                        // nothing is left. So length() - 1 is at least 0.
                                        String strA = entryAction.substring(entryAction.length() - 1, entryAction.length());
                                        if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                            // indexOf searches from the start of the remainder, so
                                            // the name ends at the first '(' even when the
                                            // arguments contain nested parentheses.
                                            int posB = entryAction.indexOf("(");
                                            String str = entryAction.substring(0, posB);
                                            slist.add(str.trim()); //add the function without arguments
                                        } else {
                                            slist.add(entryAction.trim()); //add the function without arguments
                                        }
                                    } else {
                                        //1. detect if the operation is terminated by an ")" (meaning it has been parameterized)
                                        String strA = entryAction.substring(Math.max(pos - 1, 0), pos);
                                        if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                            int posB = entryAction.indexOf("(");
                                            String str = entryAction.substring(0, posB);
                                            slist.add(str); //add the function without arguments
                                            // Trimming after each cut removes leading blanks from
                                            // the next name. A trailing ';' leaves an empty
                                            // remainder and ends the loop without adding an empty
                                            // name.
                                            entryAction = entryAction.substring(pos + 1).trim();
                                            if (entryAction.isEmpty()) { //we have reached the last op
                                                isMoreActs = false;
                                            }
                                        } else {
                                            String str = entryAction.substring(0, pos).trim();
                                            if (str.endsWith(")")) { //blank between ")" and ";" -remove the arguments
                                                str = str.substring(0, str.indexOf("("));
                                            }
                                            if (!str.isEmpty()) { //an empty statement names no operation
                                                slist.add(str.trim());
                                            }
                                            entryAction = entryAction.substring(pos + 1).trim();
                                            if (entryAction.isEmpty()) { //we have reached the last op
                                                isMoreActs = false;
                                            }
                                        }
                                    }
                                }

                                //check each Entry action against the block's operations, then the project's activities
                                for (j = 0; j < slist.size(); j++) {
                                    String str = slist.get(j);
                                    // Names are matched exactly and case-sensitively with
                                    // contentEquals. A break leaves k at the matching index, so k
                                    // greater than getCount() afterwards means no operation
                                    // matched.
                                    for (k = 1; k <= ops.getCount(); k++) {
                                        IRPOperation myOp = (IRPOperation) ops.getItem(k);
                                        if (myOp.getName().contentEquals(str)) {
                                            break;
                                        }
                                    }
                                    if (k > ops.getCount()) { //no owned operation matched
                                        isEntryOperationNotFound = true;
                                        // The activity search runs only for a name that missed
                                        // every operation. So the activity flag being set means
                                        // both lookups failed for at least one name.
                                        for (k1 = 1; k1 <= acts.getCount(); k1++) {
                                            IRPFlowchart myAct = (IRPFlowchart) acts.getItem(k1);
                                            if (myAct.getName().contentEquals(str)) {
                                                break;
                                            }
                                        }
                                        if (k1 > acts.getCount()) { //no activity matched
                                            isEntryActivityNotFound = true;
                                        }
                                    }
                                }

                            }
                            // This fires exactly when some entry name matched neither an operation
                            // nor an activity. Resetting both flags here keeps the next state from
                            // inheriting this result. The operation flag alone may carry over, but
                            // that has no effect, since the activity flag is only ever set
                            // together with it.
                            if (isEntryOperationNotFound && isEntryActivityNotFound) {
                                app.writeToOutputWindow("Log", "\n***Performed STMINTEGRITY Check on Statemachine:" + stm.getName() + " -Owner " + stm.getOwner().getName() + "***\n");
                                app.writeToOutputWindow("Log", "\tState Name = " + st.getName() + "\n");
                                // Logs the entry action text as stored on the state, before any
                                // trimming or splitting.
                                app.writeToOutputWindow("Log", "\tEntry Actions = " + st.getEntryAction() + "\n");
                                app.writeToOutputWindow("Log", "\tERROR: State Machine has Entry actions or call operations that are not owned by"
                                        + " owning block or an activity" + "\n\n");
                                FailedElements.addItem(st);
                                noErrors = false;
                                isEntryOperationNotFound = false;
                                isEntryActivityNotFound = false;
                            }

                            //
                            //Check the Exit-Action of the state against project operations
                            //check the State for embedded operations
                            String exitAction = st.getExitAction().trim(); //get all of the ops in a state
                            // Parsed and looked up with the same rules as the entry action above.
                            if (!exitAction.isEmpty()) { //the exit action is not blank
                                List<String> slist = new ArrayList<>();
                                boolean isMoreActs = true;
                                while (isMoreActs) {
                                    int pos = exitAction.indexOf(";", 0);
                                    if (pos == -1) { //not found
                                        isMoreActs = false;
                                        String strA = exitAction.substring(exitAction.length() - 1, exitAction.length());
                                        if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                            int posB = exitAction.indexOf("(");
                                            String str = exitAction.substring(0, posB);
                                            slist.add(str.trim()); //add the function without arguments
                                        } else {
                                            slist.add(exitAction.trim()); //add the function without arguments
                                        }
                                    } else {
                                        //1. detect if the operation is terminated by an ")" (meaning it has been parameterized)
                                        String strA = exitAction.substring(Math.max(pos - 1, 0), pos);
                                        if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                            int posB = exitAction.indexOf("(");
                                            String str = exitAction.substring(0, posB);
                                            slist.add(str); //add the function without arguments
                                            exitAction = exitAction.substring(pos + 1).trim();
                                            if (exitAction.isEmpty()) { //we have reached the last op
                                                isMoreActs = false;
                                            }
                                        } else {
                                            String str = exitAction.substring(0, pos).trim();
                                            if (str.endsWith(")")) { //blank between ")" and ";" -remove the arguments
                                                str = str.substring(0, str.indexOf("("));
                                            }
                                            if (!str.isEmpty()) { //an empty statement names no operation
                                                slist.add(str.trim());
                                            }
                                            exitAction = exitAction.substring(pos + 1).trim();
                                            if (exitAction.isEmpty()) { //we have reached the last op
                                                isMoreActs = false;
                                            }
                                        }
                                    }
                                }

                                //check each Exit action against the block's operations, then the project's activities
                                for (j = 0; j < slist.size(); j++) {
                                    String str = slist.get(j);
                                    for (k = 1; k <= ops.getCount(); k++) {
                                        IRPOperation myOp = (IRPOperation) ops.getItem(k);
                                        if (myOp.getName().contentEquals(str)) {
                                            break;
                                        }
                                    }
                                    if (k > ops.getCount()) { //no owned operation matched
                                        isExitOperationNotFound = true;
                                        for (k1 = 1; k1 <= acts.getCount(); k1++) {
                                            IRPFlowchart myAct = (IRPFlowchart) acts.getItem(k1);
                                            if (myAct.getName().contentEquals(str)) {
                                                break;
                                            }
                                        }
                                        if (k1 > acts.getCount()) { //no activity matched
                                            isExitActivityNotFound = true;
                                        }
                                    }
                                }
                            }

                            // Same reporting and flag reset as for entry actions, using the exit
                            // flags.
                            if (isExitOperationNotFound && isExitActivityNotFound) {
                                app.writeToOutputWindow("Log", "\n***Performed STMINTEGRITY Check on Statemachine:" + stm.getName() + " -Owner " + stm.getOwner().getName() + "***\n");
                                app.writeToOutputWindow("Log", "\tState Name = " + st.getName() + "\n");
                                app.writeToOutputWindow("Log", "\tExit Actions = " + st.getExitAction() + "\n");
                                app.writeToOutputWindow("Log", "\tERROR: State Machine has Exit actions or call operations that are not owned by"
                                        + " owning block or an activity" + "\n\n");
                                FailedElements.addItem(st);
                                noErrors = false;
                                isExitOperationNotFound = false;
                                isExitActivityNotFound = false;
                            }

                            //
                            //Check the Internal-Action of the state against project operations
                            //check the State for embedded operations
                            IRPCollection reacts = st.getStaticReactions(); //returns all transitions
                            // Each static reaction is a transition. Its action body is split and
                            // looked up with the same rules as the entry action.
                            for (j = 1; j <= reacts.getCount(); j++) {
                                IRPTransition myR = (IRPTransition) reacts.getItem(j);
                                if (myR.getItsGuard() != null || myR.getItsAction() != null) {
                                    if ((myR.getItsAction() != null)) {
                                        myR.getItsGuard();
                                    }
                                }
                            // A reaction without an action counts as a failure by itself, and
                            // parsing and lookup are skipped for it.
                            if (myR.getItsAction() == null) {
                                app.writeToOutputWindow("Log", "\n***Performed STMINTEGRITY Check on Statemachine:" + stm.getName() + " -Owner " + stm.getOwner().getName() + "***\n");
                                if (myR.getItsGuard() == null) {
                                    app.writeToOutputWindow("Log", "\tInternal Static Reaction  = " + myR.getItsTrigger().getBody() + " [] / " + myR.getItsAction() + "\n");
                                } else {
                                    app.writeToOutputWindow("Log", "\tInternal Static Reaction  = " + myR.getItsTrigger().getBody() + " [" + myR.getItsGuard().getBody() + "] / " + myR.getItsAction() + "\n");
                                }
                                app.writeToOutputWindow("Log", "\tState Name = " + st.getName() + "\n");
                                app.writeToOutputWindow("Log", "\tInternal Static Reaction = " + myR.getItsAction() + "\n");
                                app.writeToOutputWindow("Log", "\tERROR: State Machine Internal reaction is not defined/null" + "\n\n");
                                FailedElements.addItem(st);
                                noErrors = false;
                                isInternalOperationNotFound = false;
                                isInternalActivityNotFound = false;
                            }else {
                                // An action whose body is blank after trimming yields no names, so
                                // it cannot fail the lookup.
                                String internalAction = myR.getItsAction().getBody().trim(); //get all of the ops in a state
                                if (!internalAction.isEmpty()) { //the internal action is not blank
                                    List<String> slist = new ArrayList<>();
                                    boolean isMoreActs = true;
                                    while (isMoreActs) {
                                        int pos = internalAction.indexOf(";", 0);
                                        if (pos == -1) { //not found
                                            isMoreActs = false;
                                            String strA = internalAction.substring(internalAction.length() - 1, internalAction.length());
                                            if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                                int posB = internalAction.indexOf("(");
                                                String str = internalAction.substring(0, posB);
                                                slist.add(str.trim()); //add the function without arguments
                                            } else {
                                                slist.add(internalAction.trim()); //add the function without arguments
                                            }
                                        } else {
                                            //1. detect if the operation is terminated by an ")" (meaning it has been parameterized)
                                            String strA = internalAction.substring(Math.max(pos - 1, 0), pos);
                                            if (strA.contentEquals(")")) { //had the () ending the operation list -remove them
                                                int posB = internalAction.indexOf("(");
                                                String str = internalAction.substring(0, posB);
                                                slist.add(str); //add the function without arguments
                                                internalAction = internalAction.substring(pos + 1).trim();
                                                if (internalAction.isEmpty()) { //we have reached the last op
                                                    isMoreActs = false;
                                                }
                                            } else {
                                                String str = internalAction.substring(0, pos).trim();
                                                if (str.endsWith(")")) { //blank between ")" and ";" -remove the arguments
                                                    str = str.substring(0, str.indexOf("("));
                                                }
                                                if (!str.isEmpty()) { //an empty statement names no operation
                                                    slist.add(str.trim());
                                                }
                                                internalAction = internalAction.substring(pos + 1).trim();
                                                if (internalAction.isEmpty()) { //we have reached the last op
                                                    isMoreActs = false;
                                                }
                                            }
                                        }
                                    }

                                    //check each Internal action against the block's operations, then the project's activities
                                    for (int z = 0; z < slist.size(); z++) {
                                        // z is used here because j is still counting reactions in
                                        // the enclosing loop.
                                        String str = slist.get(z);
                                        for (k = 1; k <= ops.getCount(); k++) {
                                            IRPOperation myOp = (IRPOperation) ops.getItem(k);
                                            if (myOp.getName().contentEquals(str)) {
                                                break;
                                            }
                                        }
                                        if (k > ops.getCount()) { //no owned operation matched
                                            isInternalOperationNotFound = true;
                                            for (k1 = 1; k1 <= acts.getCount(); k1++) {
                                                IRPFlowchart myAct = (IRPFlowchart) acts.getItem(k1);
                                                if (myAct.getName().contentEquals(str)) {
                                                    break;
                                                }
                                            }
                                            if (k1 > acts.getCount()) { //no activity matched
                                                isInternalActivityNotFound = true;
                                            }
                                        }
                                    }
                                }
                                // Checked once per reaction, so one state can be reported once for
                                // every reaction whose action names something unknown.
                                if (isInternalOperationNotFound && isInternalActivityNotFound) {
                                    app.writeToOutputWindow("Log", "\n***Performed STMINTEGRITY Check on Statemachine:" + stm.getName() + " -Owner " + stm.getOwner().getName() + "***\n");
                                    if (myR.getItsGuard() == null) {
                                        app.writeToOutputWindow("Log", "\tInternal Static Reaction  = " + myR.getItsTrigger().getBody() + " [] / " + myR.getItsAction().getBody() + "\n");
                                    } else {
                                        app.writeToOutputWindow("Log", "\tInternal Static Reaction  = " + myR.getItsTrigger().getBody() + " [" + myR.getItsGuard().getBody() + "] / " + myR.getItsAction().getBody() + "\n");
                                    }
                                    app.writeToOutputWindow("Log", "\tState Name = " + st.getName() + "\n");
                                    app.writeToOutputWindow("Log", "\tInternal Static Reaction = " + myR.getItsAction().getBody() + "\n");
                                    app.writeToOutputWindow("Log", "\tERROR: State Machine has Internal actions or call operations that are not owned by"
                                            + " owning block or an activity" + "\n\n");
                                    FailedElements.addItem(st);
                                    noErrors = false;
                                    isInternalOperationNotFound = false;
                                    isInternalActivityNotFound = false;
                                }
                            }
                            }
                        }//if the statename and parent state name are different should check this one
                        }//for state types that are OR/ANDS and not the root
                    }//only check state elements in the elements-in-diagram for the statemachine
                }//Loop through the element in diagram of the statemachine
            }
            // True only when no entry, exit or reaction check failed for any state.
            return noErrors;
        }
    }

    @Override
    public String getDomain() {
        // Same domain string as STMCLASSIFIERBEHAVIOR and SUBMACHINECONNECTIONS.
        return "DE - State Machine Integrity";


    }

    @Override
    public String getMetaclasses() {

        // The cast at the top of check assumes a statechart, which matches this metaclass.
        return "Statechart";
    }

    @Override
    public String getName() {
        return "STMINTEGRITY: State machines may only call operations owned within their owning block's structural decomposition";
    }

    @Override
    public String getSeverity() {
        return "Error";
    }


    @Override
    public boolean getCompleteness() {
        return false;
    }

    @Override
    public boolean getShouldCallFromCG() {
        return false;
    }

    @Override
    public void doExit() {
        this.disconnect();
    }
}
