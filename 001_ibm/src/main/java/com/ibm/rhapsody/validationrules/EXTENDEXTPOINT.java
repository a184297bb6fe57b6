package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPConstraint;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPUseCase;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Checks that each <extend> dependency of a use case carries constraints whose names match
 * extension points of the base use case.
 */
public class EXTENDEXTPOINT extends RPExternalCheck
{
	public EXTENDEXTPOINT(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}
	
	/**
	 * Only stereotypes named exactly "extend" are examined, and the match is case-sensitive. A
	 * dependency with no such stereotype is ignored.
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPUseCase uc = (IRPUseCase)ElementToCheck;
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		   
		// get list of all dependencies related to this use case....
		IRPCollection deps = uc.getDependencies();
		
		// initiialize a success flag
		boolean isEPMatch=true;
		
		// This flag is set to 1 when the current constraint matches an extension point, and reset
		// to 0 after each constraint.
		int gotOne = 0;
		
		// check if there are any dependencies for this use case at all.  if not,
		// return an immediate TRUE
		if (deps.getCount() == 0)
		{
			return true;
		}
		
		// for every dependency found...
		for (int i=1; i<=deps.getCount(); i++)
		{
			// get the dependency
			IRPDependency myDep = (IRPDependency) deps.getItem(i);
			
			// get dependency stereotypes
			IRPCollection stypes = myDep.getStereotypes();

			// for every stereotype applied to this dependency....
			for (int j=1; j<=stypes.getCount(); j++)
			{
				// get the stereotype
				IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
				
				// if its an <extend> dependency...
				if (myStype.getName().contentEquals("extend"))
				{
					// get any Constraints associated with the <extend> dependency
					IRPCollection cons = myDep.getConstraints();
					
					// if not, return a FALSE indicating failure because 
					// each <extend> dep *must* have at least one Constraint
					// applied to the <extend> dep, whose name matches
					// at least one extension point in base UC...
					if (cons.getCount() == 0)
					{
						// An <extend> dependency without any constraint fails at once. Any
						// dependencies after it are not examined.
						app.writeToOutputWindow("Log", "\n\n***Performed EXTENDEXTPOINT Check on Use Case:"+uc.getName()+" owned by "+uc.getOwner().getName()+" ***\n");
						app.writeToOutputWindow("Log", "\tUseCase Name = "+uc.getName()+"\n");
						app.writeToOutputWindow("Log", "\tUseCase Owned by = "+uc.getOwner().getName()+"\n");
						app.writeToOutputWindow("Log", "\tThis use case extends = "+myDep.getDependsOn().getName()+"\n");
						app.writeToOutputWindow("Log", "\tERROR: UseCase '"+uc.getName()+"' has an <extend> relationship that is not assigned (via a Constraint) to at least one extension point in the base use case!\n\t   This is done be adding a constraint to the <extend> dependency with the same name as an extension point in the base use case.\n");
						return false;
					}
					
					// ok, there's at least one Constraint assigned to this <extend>
					// dependency
					
					// get the base use case used in the <extend> dep
					IRPUseCase buc = (IRPUseCase)myDep.getDependsOn();
					
					// get the extension points
					IRPCollection eps = buc.getExtensionPoints();
					
					// if the base use case has no extension points,
					// no constraint can match
					if (eps.getCount() ==0)
					{
						// Each constraint is reported below as unmatched, and the remaining
						// dependencies and stereotypes are still examined.
						isEPMatch = false;
					}
					
					// ok, we have at least one extension point in the base UC
					
					// for every constraint assigned to this <extend> dependency...
					int k=1;
					// Names are compared after trimming both sides, so a constraint named " Retry
					// " matches an extension point named "Retry".
					while (k <= cons.getCount())
					{
						IRPConstraint myCon = (IRPConstraint)cons.getItem(k);
						
						// get the name of the constraint
						String conName = myCon.getName().trim();
						
						// for every extension point on the base UC....
						for (int z=1; z<=eps.getCount(); z++)
						{
							// Extension points come back from the collection as plain strings, not
							// as model elements.
							String myEP = (String)eps.getItem(z);
							
							
							// see if teh constraint name matches at least one of the 
							// names of the extension points
							if (conName.contentEquals(myEP.trim()))
							{
								// if it does, set flag to indicate this
								// <extend> dep came from an extension point in the base use case
								gotOne = 1;
								// Forces the inner loop to end after the first matching extension
								// point.
								z = eps.getCount()+1;
							}
						}
						
						// if flag was not turned on, report that this <extends> does not have
						// any names that match an extension point in the base use case.
						if (gotOne == 0)
						{
							// Each unmatched constraint is logged and added to FailedElements. The
							// loop keeps going, so all unmatched constraints are collected, not
							// only the first.
							app.writeToOutputWindow("Log", "\n\n***Performed EXTENDEXTPOINT Check on Use Case:"+uc.getName()+" owned by "+uc.getOwner().getName()+" ***\n");
							app.writeToOutputWindow("Log", "\tUseCase Name = "+uc.getName()+"\n");
							app.writeToOutputWindow("Log", "\tThis use case extends = "+myDep.getDependsOn().getName()+"\n");
							app.writeToOutputWindow("Log", "\tThe <extends> dependency has a constraint = "+myCon.getName()+"\n");
							app.writeToOutputWindow("Log", "\tERROR: UseCase '"+uc.getName()+"' has an <extend> dependency that is assigned (via a Constraint) to an extension point that does not exist in the base use case!\n");
							
							FailedElements.addItem(myCon);
							isEPMatch = false;
						}
						
						// go to next constraint
						k++;
						
						// reset the flag for the next constraint
						gotOne = 0;
					}
				}
			}
		}
		
		// True only if every examined constraint matched an extension point.
		return isEPMatch;
	}
	
	
	public boolean getCompleteness()
	{
		// Returning false keeps this check turned off.
		return false;
	}


	public String getDomain()
	{
		return "DE - Use Case Integrity";
	}

	public String getMetaclasses()
	{
		// The cast to IRPUseCase in check() relies on this meta-class.
		return "UseCase";
	}

	public String getName()
	{
		return "EXTENDEXTPOINT: Extend Relationships must correspond to at least one extension point in the base use case";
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
