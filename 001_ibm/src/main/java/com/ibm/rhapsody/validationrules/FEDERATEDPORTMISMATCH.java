/*
 * Checks a proxy port against any port it realizes. The port's owning block must realize a class
 * through a dependency that carries the profile's realize stereotype. If it does, each realize
 * dependency from this port to another port must point to a port whose type has the same name as
 * this port's type. The check first notes whether the owner is stereotyped logical or physical. It
 * then scans the owner's realize dependencies to classes and passes at once if a realized class
 * has an architecture stereotype the owner lacks. Only after that does it walk the port's own
 * dependencies and fail on the first type mismatch. Stereotypes and types are compared by name
 * throughout.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class FEDERATEDPORTMISMATCH extends RPExternalCheck
{

	public FEDERATEDPORTMISMATCH (IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,IRPCollection FailedElements)
	{
		IRPPort itm				= (IRPPort) ElementToCheck;
		IRPModelElement itmOwner		= itm.getOwner();
		IRPApplication app			= RhapsodyAppServer.getActiveRhapsodyApplication();
		// The profile and its three stereotypes are looked up by name in the active project on
		// every call, so renaming them in the profile changes what this rule matches.
		IRPProfile SEkit 			= (IRPProfile)	app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		
		IRPStereotype rlzSt				= (IRPStereotype) SEkit.findNestedElementRecursive("realize","Stereotype");
		IRPStereotype logSt				= (IRPStereotype) SEkit.findNestedElementRecursive("logical","Stereotype"); 
		IRPStereotype physSt			= (IRPStereotype) SEkit.findNestedElementRecursive("physical","Stereotype");
						
		// The port is cast to IRPRelation to reach getOtherClass, the class that types it; only
		// that class's name is compared later.
		IRPClass		IFblockType			= (IRPClass)((IRPRelation) itm).getOtherClass();
		
		boolean PrtLogOwnStFlag		= false;
		boolean PrtPhyOwnStFlag		= false;
		
		IRPStereotype	prtOwnerStype;
		IRPStereotype	prtOwnrDepOnStype;
		
		IRPCollection prtOwnrStypes = itmOwner.getStereotypes();
		// Rhapsody collections are 1-based, so each loop runs from 1 to getCount inclusive.
		for (int d=1; d<=prtOwnrStypes.getCount(); d++)
		{   
			prtOwnerStype = (IRPStereotype) prtOwnrStypes.getItem(d);

			// The if/else lets one stereotype set at most one flag, but an owner with both logical
			// and physical stereotypes sets both flags over separate iterations.
			if (prtOwnerStype.getName().contentEquals(logSt.getName()))
			{
				PrtLogOwnStFlag = true;
			}
			else if (prtOwnerStype.getName().contentEquals(physSt.getName()))
			{
				PrtPhyOwnStFlag = true;
			}
		}
		
		//No dependencies therefore no mismatch
		IRPCollection	prtOwnrDeps = itmOwner.getDependencies();
		if (prtOwnrDeps.getCount()==0)
		{
			return true;
		}
		
		// An owner that has dependencies, none of them realize, passes without the port checks
		// below.
		boolean PrtOwnRlzFlag		= false;
		IRPDependency	prtOwnrDep;
		IRPStereotype	myPrtOwnDepStype;
		IRPCollection	myPrtOwnDepStypes;
		
		for (int e=1; e<=prtOwnrDeps.getCount(); e++)
		{
			prtOwnrDep = (IRPDependency) prtOwnrDeps.getItem(e);
			myPrtOwnDepStypes=prtOwnrDep.getStereotypes();
			
			for (int g=1; g<=myPrtOwnDepStypes.getCount(); g++)
			{   
				myPrtOwnDepStype = (IRPStereotype) myPrtOwnDepStypes.getItem(g);
				
				if (myPrtOwnDepStype.getName().contentEquals(rlzSt.getName()))
				{
					// Only realize dependencies whose target metaclass is "Class" set
					// PrtOwnRlzFlag; a realize to any other kind of element is ignored here.
					if(prtOwnrDep.getDependsOn().getMetaClass().contentEquals("Class"))
					{
						PrtOwnRlzFlag = true;
						IRPCollection prtOwnrDepOnStypes=prtOwnrDep.getDependsOn().getStereotypes();
						for (int f=1; f<=prtOwnrDepOnStypes.getCount(); f++)
						{
							prtOwnrDepOnStype=(IRPStereotype) prtOwnrDepOnStypes.getItem(f);
							//If you get here then the owner of this port <realize> a block and we should 
							//suspect a proxy port to external block interface violation
						
							if (prtOwnrDepOnStype.getName().contentEquals(logSt.getName()))
							{
								// Example: an owner stereotyped physical realizes a class
								// stereotyped logical. PrtLogOwnStFlag is false, so the check
								// returns true here and skips the port comparison. Because it
								// returns from inside the loops, no later dependency or stereotype
								// is examined.
								if(PrtLogOwnStFlag==false)
								{
									return true;
								}
							}
							else if (prtOwnrDepOnStype.getName().contentEquals(physSt.getName()))
							{
								if(PrtPhyOwnStFlag==false)
								{
									return true;
								}
							}
						}
					}//End if(prtOwnrDep.getDependsOn().getMetaClass().contentEquals("Class"))
				}//End if (myPrtOwnDepStype.getName().contentEquals(rlzSt.getName()))
			}//End for (int g=1; g<=prtOwnrDep.getStereotypes().getCount(); g++)
		}//End for (int e=1; e<=prtOwnrDeps.getCount(); e++)
		
		if(PrtOwnRlzFlag==false)
		{
			return true;
		}
	
		//ASSUMPTION: The checks below will not be performed unless the function above is passed!
		IRPPort		myDepPort;
		IRPClass	RIFblockType;	
		
		IRPCollection deps = itm.getDependencies();				
		if(deps.getCount()==0)
		{
			//No dependencies therefore no proxy port
			return true;
		}
		
		IRPStereotype myStype;
		IRPCollection stypes;

		for (int m=1; m<=deps.getCount(); m++)
		{
			IRPDependency myDepend = (IRPDependency)deps.getItem(m);
			stypes=myDepend.getStereotypes();
					
			for (int j=1; j<=stypes.getCount(); j++)
			{   
				myStype = (IRPStereotype) stypes.getItem(j);
							
				if (myStype.getName().contentEquals(rlzSt.getName()))
				{
					// Only realize dependencies that target a Port element take part in the type
					// comparison.
					if(myDepend.getDependsOn().getMetaClass().contentEquals("Port"))
					{
						myDepPort = (IRPPort) myDepend.getDependsOn();
						
						RIFblockType=(IRPClass)((IRPRelation) myDepPort).getOtherClass();
						
						// Example: this port is typed IF_A and realizes a port typed IF_B, so the
						// names differ, four log lines are written and the check fails. Two types
						// with the same name pass, since only names are compared.
						if(!RIFblockType.getName().contentEquals(IFblockType.getName()))
						{
							app.writeToOutputWindow("Log","\t***Performed FEDERATEDPORTMISMATCH check on Port:" +itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
							app.writeToOutputWindow("Log","\tPort = "+itm.getName() + "\n");
							app.writeToOutputWindow("Log","\tPort Owner = "+itm.getOwner().getName() + "\n");
							app.writeToOutputWindow("Log","\tERROR: Proxy Port "+itm.getName() + " realizes a proxy port and its types do not match.\n");
							return false;
						}
					}
				}
			}//End of for (int j=1; j<=stypes.getCount(); j++)
		}//End of for (int m=1; m<=deps.getCount(); m++)
		
		// Reached when every realize-to-port dependency matched by type name, or when none
		// existed.
		return true;
	}

	public boolean getCompleteness()
	{
		return true;
	}

	public String getDomain()
	{
		return "DE - Model Federation Development";
	}

	public String getMetaclasses()
	{
		return "proxyPort";
	} 

	public String getName()
	{
		return "FEDERATEDPORTMISMATCH: This proxy port is owned by a block that realizes an external block.  It realizes a proxy port but their types are not identical.  This rule is only applied if the owning blocks have the same architecture stereotype applied (logical/logical or physical/physical).";
	}

	public String getSeverity()
	{
		return "Error";
	}

	public boolean getShouldCallFromCG(){return false;}

	/**
	 * Pairs with the connect call in the constructor and unregisters the rule from the registry it
	 * joined.
	 */
	public void doExit()
	{
		disconnect(); 
	}
}//End of CLASS definition
