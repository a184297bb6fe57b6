package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUnit;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/*
Rule Name: F_CONREALIZATION: All non-binding connectors in a federation model must have realizations to each equivalent connector in the federated models.  Connectors between unrealized external blocks (typically in the libary) may have any number of realizations.

Metaclass: connector

Severity: ERROR

Completeness Attribute: Y
*/
public class F_CONREALIZATION extends RPExternalCheck
{
	public F_CONREALIZATION(IRPExternalCheckRegistry chkReg)
	{
	connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		boolean result = true;
		int m,j;
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		// The profile and its realize stereotype are looked up by name on each call; only the
		// stereotype's name is compared later.
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
		
		IRPCollection deps;
		IRPUnit itmDepUnit = (IRPUnit) itm;
		// isReadOnly returns an int, 1 meaning read-only. Read-only connectors pass without their
		// dependencies being looked at.
		if (itmDepUnit.isReadOnly() == 1)
		{
			result = true;
		}
		else
		{
			deps = itm.getDependencies();
			
			// A connector with no dependencies fails, with nothing written to the log.
			if (deps.getCount() == 0)
			{
				result = false;
			}
			else
			{
				boolean realized = false;
				for (m =1; m <= deps.getCount(); m++)
				{
					IRPDependency myDepend = (IRPDependency) deps.getItem(m);
					IRPCollection stypes = myDepend.getStereotypes();

					for (j = 1; j <= stypes.getCount(); j++) 
					{
						IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);

						// Only realize-stereotyped dependencies are judged; a connector with none
						// on a connector fails below, with nothing written to the log.
						if (myStype.getName().contentEquals(rlzSt.getName()))
						{
							IRPModelElement linkedDep = myDepend.getDependsOn();
							// The target is cast to IRPLink after this metaclass test, and only
							// targets whose metaclass is Link are examined further.
							if (linkedDep.getMetaClass().contentEquals("Link"))
							{
								IRPUnit linkedDepUnit = (IRPLink) linkedDep;
								realized = true;
								// A read-only realized connector belongs to a federated model
								if (linkedDepUnit.isReadOnly() == 1)
								{
									// A read-only target leaves result as it is, so a failure
									// logged for another dependency still stands.
									continue;
								}
								else
								{
									app.writeToOutputWindow("Log","\t**The connector's realized connector is a peer model element, must realize a federated model element**\n");
									app.writeToOutputWindow("Log","\tERROR: Connector " + itm.getName() + "'s realized connector is a peer model element, must realize a federated model element\n");
									app.writeToOutputWindow("Log","\t***Performed F_CONREALIZATION Check on Connector:" + itm.getName() + "***\n");
									app.writeToOutputWindow("Log","\tConnector = " + itm.getName() + "\n");
									result = false;
								}
							}

						}	
					}

				}
				if (!realized)
				{
					result = false;
				}

			}
		}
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
		return "connector";
	}
	
	public String getName()
	{
		return "F_CONREALIZATION: All non-binding connectors in a federation model must have realizations to each equivalent connector in the federated models.  Connectors between unrealized external blocks (typically in the libary) may have any number of realizations.";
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
		disconnect();
	}
}
