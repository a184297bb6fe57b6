/*
 * Checks a connector by comparing two sets of signal names. The first set is conveyed into its To
 * end by flows tied to it through "realization" references. The second is conveyed into the To end
 * of each read-only connector it realizes, by flows in that connector's owner whose realization
 * tag names it. Read-only connectors and connectors with no dependencies pass. A realize
 * dependency on a writable link fails at once, as does a realized set that lacks any federation
 * name.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlow;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/*
Rule Name: F_EXCESSCONVEYEDINROLEA: The flows realized by this connector convey signals into Role A that are not conveyed by the realized connectors in the federated models.  Remove the spurious signals from the federation model or add the missing signals to the federated models.

Metaclass: connector

Severity: ERROR

Completeness Attribute: Y
*/
public class F_EXCESSCONVEYEDINROLEA extends RPExternalCheck
{
	public F_EXCESSCONVEYEDINROLEA(IRPExternalCheckRegistry chkReg)
	{
	connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		
		boolean result = true;
		IRPModelElement itm = ElementToCheck;
		IRPLink con = (IRPLink) itm;
		// The To end decides direction here: a flow whose end2 has this instance's name counts as
		// conveying into role A, and any other flow counts as outgoing.
		IRPInstance conPrtTo = con.getTo();

		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		// The profile and stereotype are looked up by name on every call, and only the
		// stereotype's name is used when matching dependencies below.
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
		
		int m,j,n,v,w,x,t,l,i,index;

IRPCollection conDeps;
IRPUnit itmDepUnit = (IRPUnit) itm;
if (itmDepUnit.isReadOnly() == 1)
{
 result = true;
}

else
{
conDeps = con.getDependencies();
if (conDeps.getCount() == 0)
{
 result = true;
}

else
{
	// All six lists hold names, so the comparison later is by string equality rather than by
	// element identity.
	List<String> conFlowInEventList = new ArrayList<String>();
	List<String> conFlowOutEventList = new ArrayList<String>();
	List<String> conFlowList = new ArrayList<String>();
	List<String> rlzdConFlowInEventList = new ArrayList<String>();
	List<String> rlzdConFlowOutEventList = new ArrayList<String>();
	List<String> rlzdConFlowList = new ArrayList<String>();

	IRPCollection conRefs = itm.getReferences();
	for (n= 1; n <= conRefs.getCount(); n++)
	{
		IRPModelElement conRef = (IRPModelElement) conRefs.getItem(n);

		// A reference named "realization" is treated as a tag, and the tag's owner name is the
		// flow name searched for among the connector owner's flows; e.g. a tag owned by flow F1,
		// with owner flows F1 and F2, adds "F1".
		if (conRef.getName().contentEquals("realization"))
		{
			IRPTag conReff = (IRPTag) conRef;
			IRPModelElement conOwner = itm.getOwner();
			IRPClassifier conOwnerr = (IRPClassifier) conOwner;
			IRPCollection conOwnerrFlowList = conOwnerr.getFlows();
			for (v= 1; v <= conOwnerrFlowList.getCount(); v++)
			{
				IRPModelElement conOwnerrFlow = (IRPModelElement) conOwnerrFlowList.getItem(v);
				if (conOwnerrFlow.getName().contentEquals(conReff.getOwner().getName()))
				{
					conFlowList.add(conOwnerrFlow.getName());
				}
			}
			for(index = 0; index < conFlowList.size(); index++)
			{
				System.out.println(conFlowList.get(index));
				// Each collected flow name is resolved again as a nested Flow under the
				// connector's owner before its end and conveyed items are read.
				IRPFlow conFlow = (IRPFlow) conOwner.findNestedElementRecursive(conFlowList.get(index), "Flow");
				if (conFlow.getEnd2().getName().contentEquals(conPrtTo.getName()))
				{
					IRPCollection conFlowInEventColl = conFlow.getConveyed();
					for (w= 1; w <= conFlowInEventColl.getCount(); w++)
					{
						IRPModelElement conFlowInEvent = (IRPModelElement) conFlowInEventColl.getItem(w);
						// The contains test keeps each federation-side list free of repeated
						// signal names.
						if (!conFlowInEventList.contains(conFlowInEvent.getName()))
						{
							conFlowInEventList.add(conFlowInEvent.getName());
						}
					}
				}
				else
				{
					IRPCollection conFlowOutEventColl = conFlow.getConveyed();
					for (x= 1; x <= conFlowOutEventColl.getCount(); x++)
					{
						IRPModelElement conFlowOutEvent = (IRPModelElement) conFlowOutEventColl.getItem(x);
						if(!conFlowOutEventList.contains(conFlowOutEvent.getName()))
						{
							conFlowOutEventList.add(conFlowOutEvent.getName());
						}
					}
				}
			}			
		}
	}

	// Second pass: only dependencies stereotyped realize whose target is an IRPLink are examined,
	// one realized connector at a time.
	for (m =1; m <= conDeps.getCount(); m++)
	{
	IRPDependency myDepend = (IRPDependency) conDeps.getItem(m);
	IRPCollection stypes = myDepend.getStereotypes();

	for (j = 1; j <= stypes.getCount(); j++) 
	{
		IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
	
		if (myStype.getName().contentEquals(rlzSt.getName()))
		{
			// Targets that are not links are skipped so the IRPLink cast below cannot fail.
			if (!(myDepend.getDependsOn() instanceof IRPLink))
			{
				continue;
			}
			IRPLink linkedDep = (IRPLink) myDepend.getDependsOn();
			IRPInstance rlzdConPrtTo = linkedDep.getTo();
			IRPUnit linkedDepUnit = linkedDep;
			// A writable realized connector lies in the same model as this one, so the check logs
			// one line and fails immediately without comparing flows.
			if (linkedDepUnit.isReadOnly() != 1)
			{
				app.writeToOutputWindow("Log","\tConnector " + itm.getName() + " is part of the federation model, ERROR\n");
				return false;
			}
			else
			{
				IRPModelElement linkDepOwner = linkedDep.getOwner();
				IRPClassifier linkDepOwnerr = (IRPClassifier) linkDepOwner;
				IRPCollection linkedDepOwnerFlowList = linkDepOwnerr.getFlows();
				for (t= 1; t <= linkedDepOwnerFlowList.getCount(); t++)
				{
					IRPModelElement linkedDepOwnerFlow = (IRPModelElement) linkedDepOwnerFlowList.getItem(t);
					IRPTag linkedDepOwnerFlowTag = linkedDepOwnerFlow.getTag("realization");
					// The null test skips flows with no realization tag; a flow joins the list
					// only when its tag value equals the realized connector's name.
					if (linkedDepOwnerFlowTag != null && linkedDepOwnerFlowTag.getValue().contentEquals(linkedDep.getName()))
					{
						rlzdConFlowList.add(linkedDepOwnerFlow.getName());
					}
				}
				for(index = 0; index < rlzdConFlowList.size(); index++)
				{
					System.out.println(rlzdConFlowList.get(index));
					IRPFlow rlzdFlow = (IRPFlow) linkDepOwner.findNestedElementRecursive(rlzdConFlowList.get(index), "Flow");
					// The same end2-name rule sorts the realized connector's flows into incoming
					// and outgoing, this time against its own To end.
					if (rlzdFlow.getEnd2().getName().contentEquals(rlzdConPrtTo.getName()))
					{
						IRPCollection rlzdConFlowInEventColl = rlzdFlow.getConveyed();
						for (l= 1; l <= rlzdConFlowInEventColl.getCount(); l++)
						{
							IRPModelElement rlzdConFlowInEvent = (IRPModelElement) rlzdConFlowInEventColl.getItem(l);
							// These names are added without removing repeats; containsAll below
							// needs only presence.
							rlzdConFlowInEventList.add(rlzdConFlowInEvent.getName());
						}
					}
					else
					{
						IRPCollection rlzdConFlowOutEventColl = rlzdFlow.getConveyed();
						for (i= 1; i <= rlzdConFlowOutEventColl.getCount(); i++)
						{
							IRPModelElement rlzdConFlowOutEvent = (IRPModelElement) rlzdConFlowOutEventColl.getItem(i);
							rlzdConFlowOutEventList.add(rlzdConFlowOutEvent.getName());
						}
					}
				}
				// Only incoming names decide the outcome, and extra realized signals are allowed;
				// e.g. federation {A,B} against realized {A,A,B,C} passes, while realized {A}
				// fails because B is missing.
				if (!rlzdConFlowInEventList.containsAll(conFlowInEventList))
	            {
	                  app.writeToOutputWindow("Log", "***ERROR: Federation Model Connector Flow Events In do not match Federated Model Connector Flow Events In, fail check***\n\n");
	                  return false;
	            }
				else
				{
					// Clearing the realized lists makes each realized connector compare only its
					// own flows, while the federation lists stay as built for every dependency.
					rlzdConFlowList.clear();
		            rlzdConFlowInEventList.clear();
		            rlzdConFlowOutEventList.clear();
		        }

			}
		
		}
	}
	}
}
}
// Every failure returns false earlier, so result is still true on each path that reaches this
// line.
return result;
}

public boolean getCompleteness()
{
return true;
}

public String getDomain()
{
return "DE - Model Federation Integrity";
}

public String getMetaclasses()
{
// The check receives connectors, which matches its unconditional cast of each element to IRPLink.
return "connector";
}

public String getName()
{
return "F_EXCESSCONVEYEDINROLEA: The flows realized by this connector convey signals into Role A that are not conveyed by the realized connectors in the federated models.  Remove the spurious signals from the federation model or add the missing signals to the federated models.";
}

public String getSeverity()
{
return "Error";
}

public boolean getShouldCallFromCG()
{
return false;
}

public void doExit()
{
// Undoes the registration made by connect in the constructor.
disconnect();
}
}
