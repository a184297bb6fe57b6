/*
 * Checks a statechart owned by a class. It first gathers every operation argument whose direction
 * is not In, from all classes in the nearest enclosing package. It then requires each triggered
 * outgoing transition of qualifying Or and And states to have a trigger equal to one of those
 * argument types, or to a base class reached through one of the trigger's generalizations.
 * Flowcharts, and statecharts whose owner is not a Class, pass at once. Each unmatched transition
 * is logged and added to FailedElements, and the result is false if any was found.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPArgument;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPGeneralization;
import com.telelogic.rhapsody.core.IRPInterfaceItem;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStateVertex;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.IRPTrigger;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TRANSITIONSOURCE extends RPExternalCheck
{
	public TRANSITIONSOURCE(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();     	
        IRPState st;
        IRPStateVertex stv;
        String sType, trgName;
        // This flag stays true until some transition goes unmatched and is never reset, so one
        // failure decides the result while the scan still reports the rest.
        boolean hasMatchingParameter = true;
        boolean isRepeatedState = false;
        IRPTransition myTran;
        IRPTrigger trg;
        IRPGeneralization inhEv;
        IRPCollection trans,  outArgs;
        IRPInterfaceItem trgOp;

        // outArgs is created on every call, before the early returns, and holds the collected
        // arguments for the matching loop below.
        outArgs= app.createNewCollection();

        // Flowcharts pass without inspection; any other element is cast to IRPStatechart.
        if (ElementToCheck instanceof IRPFlowchart)
        	return true;

        // Only a statechart whose owner reports the metaclass name Class is examined; any other
        // owner takes the else branch and passes.
        IRPStatechart stm = (IRPStatechart)ElementToCheck;

        //verify that the statechart is owned by a block
        if (stm.getOwner().getMetaClass().contentEquals("Class"))
        {
        	// The nearest package enclosing the block is used, even when the block is nested.
        	// Parameters are gathered from every class in that package, not just the owning block.
        	IRPClass owningBlk = (IRPClass)stm.getOwner();
        	IRPModelElement pkgOwner = owningBlk.getOwner();
        	while (!(pkgOwner instanceof IRPPackage))
        		pkgOwner = pkgOwner.getOwner();
        	IRPPackage owningPkg = (IRPPackage)pkgOwner;
        	IRPCollection ownedBlks = owningPkg.getClasses();
        	for (int a=1;a<=ownedBlks.getCount();a++)
        	{
        		IRPClass myBlk = (IRPClass)ownedBlks.getItem(a);
        		IRPCollection blkOps = myBlk.getOperations();
           	
        		for (int b=1;b<=blkOps.getCount();b++)
        		{
        			IRPOperation myOp = (IRPOperation)blkOps.getItem(b);
        			IRPCollection pars = myOp.getArguments();
        			for (int c=1;c<=pars.getCount();c++)
        			{
        				IRPArgument myPar = (IRPArgument)pars.getItem(c);
				
        				// Any direction string other than exactly In is kept, so outgoing and
        				// two-way arguments are both collected.
        				if (!myPar.getArgumentDirection().contentEquals("In"))
        					outArgs.addItem(myPar);
        			}
        		}
        	}
        }
        else
        	return true;

        // Only elements on the statechart's diagram are scanned, and of those only IRPState items.
        IRPCollection elmts = stm.getElementsInDiagram();

        for (int i=1;i<=elmts.getCount();i++)
        {
        	//check all states for an outgoing transition with a trigger
        	if (elmts.getItem(i) instanceof IRPState)
        	{
        		st = (IRPState)elmts.getItem(i);
        		sType = st.getStateType();

        		//ignore this state if it has the same name as its containing statechart
        		if (st.getName().contentEquals(st.getOwner().getOwner().getName()))
        			isRepeatedState = true;
        		else
        			isRepeatedState =false;
			
        		//do the transation trigger check for all OR or AND states except for those named ROOT
        		// or which have the same name as its containing statechart
        		if ((sType.contentEquals("Or") || sType.contentEquals("And")) && !st.getName().contentEquals("ROOT") &&
        				isRepeatedState == false)
        		{
        			// The state is used through its IRPStateVertex interface to read its outgoing
        			// transitions.
        			stv = st;
                   	trans = stv.getOutTransitions();
        			
        			if (trans.getCount()>0)
        			{
        				for (int j=1;j<=trans.getCount();j++)
        				{
        					myTran=(IRPTransition)trans.getItem(j);
        			
        					// A transition without a trigger, or whose trigger has no operation,
        					// is not checked here and cannot fail this rule.
        					if (myTran.getItsTrigger() != null && myTran.getItsTrigger().getItsOperation() != null)
        					{
        						trg = myTran.getItsTrigger();
        						trgName = ((IRPModelElement)trg.getItsOperation()).getName();
        						trgOp = (IRPInterfaceItem) trg.getItsOperation();
        						boolean isMatched = false;
        						// The !isMatched bound stops the argument scan at the first match;
        						// the break below leaves only the generalization loop.
        						for (int k=1;k<=outArgs.getCount() && !isMatched;k++)
        						{
        							IRPArgument myPar = (IRPArgument)outArgs.getItem(k);
        							IRPClassifier parRawType = myPar.getType();
        				
        							// A direct match compares the trigger itself with the
        							// argument's type.
        							if (trgOp.equals(parRawType))
        								isMatched = true;
							
        							else
        							{
										//the trigger may also match through one of its base signals
										IRPCollection opAtts = trgOp.getGeneralizations();
										for(int l=1;l<=opAtts.getCount();l++)
										{
											inhEv = (IRPGeneralization) opAtts.getItem(l);
											IRPClassifier genBaseClass = inhEv.getBaseClass();
											// Example: if trigger Stop generalizes from base Halt
											// and some collected argument is typed Halt, Stop
											// matches through this branch.
											if (genBaseClass.equals(parRawType))
											{
												isMatched = true;
												break;
											}
										}
        							}
        						}

        						// This block is reached once per unmatched transition, so a state
        						// with two unmatched transitions produces two log blocks and two
        						// FailedElements entries.
        						if (!isMatched)
        						{
        								app.writeToOutputWindow("Log", "\n***Performed TRANSITIONSOURCE Check on Statechart:" +
                    								stm.getName() + " - Owned by " +
                    								stm.getOwner().getName()+
                    								"***\n");
                    								app.writeToOutputWindow("Log","\tState Name = "+st.getName()+"\n");
                    								app.writeToOutputWindow("Log","\tTrigger = "+trgName+"\n");

                    								app.writeToOutputWindow("Log","\tERROR: Transition " + myTran.getName() + 
                                                                     " must have a trigger that matches an out parameter of an operation in the owning block"+"\n\n");
                    								FailedElements.addItem(myTran);
                    								hasMatchingParameter=false;
        						}
        					}
        				}
        			}
       			}
        	}
        }
	return hasMatchingParameter;
}


    public boolean getCompleteness() {
        return false;
    }

    public String getDomain() {
        return "DE - State Machine Integrity";
    }

    public String getMetaclasses()
   {
         return "Statechart";
    }

    public String getName()
    {
        return "TRANSITIONSOURCE: No Operation owns an output parameter typed by the signal that triggers this transition";
    }

    public String getSeverity()
    {
        return "Error";
    }

    public boolean getShouldCallFromCG() {
		return false;
   }
	
	public void doExit()
	{
		this.disconnect();
    }

}
