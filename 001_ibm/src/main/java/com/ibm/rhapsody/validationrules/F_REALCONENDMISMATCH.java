/*
 * Checks that a connector's end types agree with those of every link it realizes, with realize
 * relations on either side taken into account. The check builds the names of this connector's two
 * end types and then handles each dependency stereotyped realize whose target is a link. For each
 * such link it collects end-type names from that link's end types, replacing a type by whatever it
 * realizes or is realized by. It fails when that set does not hold both of this connector's
 * end-type names. The realize stereotype is found by name in a project profile on every call.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

public class F_REALCONENDMISMATCH extends RPExternalCheck
{
	/**
	 * Registers the check with the registry given; doExit undoes this with disconnect.
	 */
	public F_REALCONENDMISMATCH(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}
	
	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPModelElement itm = ElementToCheck;
		// The element is cast straight to IRPLink, and its two ends are cast to IRPRelation so
		// that getOtherClass yields each end's type.
		IRPLink con = (IRPLink) itm;
		IRPModelElement conFrom = ((IRPLink) con).getFromElement();
		IRPModelElement conTo = ((IRPLink) con).getToElement();
		
		IRPModelElement conFromType = ((IRPRelation) conFrom).getOtherClass();
		IRPModelElement conToType = ((IRPRelation) conTo).getOtherClass();
		
		// Loop indices, one for each nested loop below.
		int a,b,c,d,e,f,g,h,i,j;
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
		// Only this stereotype's name is used later; all stereotype matches in this check compare
		// names.
		IRPStereotype rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize", "Stereotype");
		
		IRPCollection deps = itm.getDependencies();
		// A connector with no dependencies cannot realize anything, so it passes, though the
		// profile lookup above has already run.
		if(deps.getCount() == 0)
		{
			return true;
		}
		
		IRPCollection stypes;		
		IRPStereotype myStype;
		IRPDependency myDepend;
		
		IRPCollection linkedDepFromRefs;	
		IRPModelElement linkedDepFromRef;
		IRPCollection linkedDepFromRefStypes;			
		IRPStereotype linkedDepFromRefStype;
		IRPModelElement rlzdRefFrom;	
		IRPCollection linkedDepFromRefDeps;
		IRPDependency linkedDepFromRefDep;
		IRPCollection linkedDepFromRefDepStypes;
		IRPStereotype linkedDepFromRefDepStype;
		IRPModelElement rlzdDepFrom;			
		IRPCollection linkedDepToRefs;	
		IRPModelElement linkedDepToRef;
		IRPCollection linkedDepToRefStypes;			
		IRPStereotype linkedDepToRefStype;
		IRPModelElement rlzdRefTo;	
		IRPCollection linkedDepToRefDeps;
		IRPDependency linkedDepToRefDep;
		IRPCollection linkedDepToRefDepStypes;
		IRPStereotype linkedDepToRefDepStype;
		IRPModelElement rlzdDepTo;
		List<String> conEndTypesList = new ArrayList<String>();
		List<String> linkedConEndTypesList = new ArrayList<String>();
		IRPLink linkedDep;
		IRPModelElement linkedDepFrom;
		IRPModelElement linkedDepTo;
		IRPModelElement linkedDepFromType;
		IRPModelElement linkedDepToType;
		boolean rlzRefFlag = false;
		boolean rlzToRefFlag = false;
		boolean rlzDepFlag = false;
		boolean rlzToDepFlag = false;
		
		// The reference pair: this connector's from-type and to-type names, which each realized
		// link is tested against.
		conEndTypesList.add(conFromType.getName());
		conEndTypesList.add(conToType.getName());
		// Rhapsody collections are indexed from 1, hence a runs from 1 to getCount() inclusive.
		for(a=1; a<=deps.getCount(); a++)
		{
			myDepend = (IRPDependency) deps.getItem(a);
			stypes = myDepend.getStereotypes();
			for(b=1; b<=stypes.getCount(); b++)
			{
				myStype = (IRPStereotype) stypes.getItem(b);
				if(myStype.getName().contentEquals(rlzSt.getName()))
				{
					// A realize dependency whose target is not a link is skipped; continue moves
					// on to the next stereotype of the same dependency.
					if(!(myDepend.getDependsOn() instanceof IRPLink))
					{
						continue;
					}
					linkedDep = (IRPLink) myDepend.getDependsOn();
					linkedDepFrom = (IRPModelElement) linkedDep.getFromElement();
					linkedDepTo = (IRPModelElement) linkedDep.getToElement();		
					linkedDepFromType = (IRPModelElement) ((IRPRelation) linkedDepFrom).getOtherClass();
					linkedDepToType = (IRPModelElement) ((IRPRelation) linkedDepTo).getOtherClass();
					// The list and the four flags are reset for each realized link so that one
					// link's findings do not carry over to the next.
					linkedConEndTypesList.clear();				
					rlzRefFlag = false;
					rlzToRefFlag = false;
					rlzDepFlag = false;
					rlzToDepFlag = false;
					
					//check if the "from" type of the link has a ref from "from" type
					linkedDepFromRefs = linkedDepFromType.getReferences();
					// A reference into the from-end type that carries realize is treated as a
					// dependency pointing at that type, and its dependent (the realizing element)
					// is added in the type's place.
					for(c=1; c<=linkedDepFromRefs.getCount(); c++)
					{
						linkedDepFromRef = (IRPModelElement) linkedDepFromRefs.getItem(c);
						linkedDepFromRefStypes = linkedDepFromRef.getStereotypes();
						for(d=1; d<=linkedDepFromRefStypes.getCount(); d++)
						{
							linkedDepFromRefStype = (IRPStereotype) linkedDepFromRefStypes.getItem(d);
							if(linkedDepFromRefStype.getName().contentEquals(rlzSt.getName()))
							{
								rlzdRefFrom = (IRPModelElement) ((IRPDependency) linkedDepFromRef).getDependent();
								linkedConEndTypesList.add(rlzdRefFrom.getName());
								rlzRefFlag = true;
							}
						}
					}
					
					//check if the "from" type of the link has a dep from "from" type
					linkedDepFromRefDeps = linkedDepFromType.getDependencies();
					// The type's own realize dependencies point outward, and their target is added
					// instead.
					for(e=1; e<=linkedDepFromRefDeps.getCount(); e++)
					{
						linkedDepFromRefDep = (IRPDependency) linkedDepFromRefDeps.getItem(e);
						linkedDepFromRefDepStypes = linkedDepFromRefDep.getStereotypes();
						for(f=1; f<=linkedDepFromRefDepStypes.getCount(); f++)
						{
							linkedDepFromRefDepStype = (IRPStereotype) linkedDepFromRefDepStypes.getItem(f);
							if(linkedDepFromRefDepStype.getName().contentEquals(rlzSt.getName()))
							{
								rlzdDepFrom = (IRPModelElement) linkedDepFromRefDep.getDependsOn();
								linkedConEndTypesList.add(rlzdDepFrom.getName());
								rlzDepFlag = true;
							}
						}
					}
					
					//if no ref or dep, add linked "from" type
					if((rlzRefFlag == false) && (rlzDepFlag == false))
					{
						// The end type's own name goes in only when neither pass found a realize
						// relation; if several are found, all of them are added and any one can
						// match.
						linkedConEndTypesList.add(linkedDepFromType.getName());
					}
					
					
					//check if the "to" type of the link has a ref from "to" type
					linkedDepToRefs = linkedDepToType.getReferences();
					// The same two passes are run for the to-end type, with their own flags.
					for(g=1; g<=linkedDepToRefs.getCount(); g++)
					{
						linkedDepToRef = (IRPModelElement) linkedDepToRefs.getItem(g);
						linkedDepToRefStypes = linkedDepToRef.getStereotypes();
						for(h=1; h<=linkedDepToRefStypes.getCount(); h++)
						{
							linkedDepToRefStype = (IRPStereotype) linkedDepToRefStypes.getItem(h);
							if(linkedDepToRefStype.getName().contentEquals(rlzSt.getName()))
							{
								rlzdRefTo = (IRPModelElement) ((IRPDependency) linkedDepToRef).getDependent();
								linkedConEndTypesList.add(rlzdRefTo.getName());
								rlzToRefFlag = true;
							}
						}
					}
					
					//check if the "to" type of the link has a dep from "to" type
					linkedDepToRefDeps = linkedDepToType.getDependencies();
					for(i=1; i<=linkedDepToRefDeps.getCount(); i++)
					{
						linkedDepToRefDep = (IRPDependency) linkedDepToRefDeps.getItem(i);
						linkedDepToRefDepStypes = linkedDepToRefDep.getStereotypes();
						for(j=1; j<=linkedDepToRefDepStypes.getCount(); j++)
						{
							linkedDepToRefDepStype = (IRPStereotype) linkedDepToRefDepStypes.getItem(j);
							if(linkedDepToRefDepStype.getName().contentEquals(rlzSt.getName()))
							{
								rlzdDepTo = (IRPModelElement) linkedDepToRefDep.getDependsOn();
								linkedConEndTypesList.add(rlzdDepTo.getName());
								rlzToDepFlag = true;
							}
						}
					}
					
					//if no ref or dep, add linked "to" type
					if((rlzToRefFlag == false) && (rlzToDepFlag == false))
					{
						linkedConEndTypesList.add(linkedDepToType.getName());
					}
					
					//check if link ends types matches con end types
					if(!linkedConEndTypesList.containsAll(conEndTypesList))
					{
						// containsAll ignores order and counts. For example, with connector ends A
						// and B, a realized link whose from type X realizes A and whose to type Y
						// has no realize relation gives [A, Y], which lacks B, so the check fails.
						// A connector with both ends typed A needs only one A in the list.
						app.writeToOutputWindow("Log", "\tERROR: Connector End Types do not match realized connectoer end types, continue\n");
						// The first mismatching link ends the check, and later dependencies are
						// not examined.
						return false;
					}						
				}
				
			}
		}
		
		// This is reached when every realized link matched or when no realize dependency targeted
		// a link.
		return true;
	}	
	
	/**
	 * The getters below describe the check to the registry: its domain, the connector metaclass,
	 * its display name, Error severity, and no call from code generation.
	 */
	@Override
	public boolean getCompleteness()
	{		
		return true;
	}
	
	@Override
	public String getDomain()
	{		
		return "DE - Model Federation Integrity";
	}
	
	@Override
	public String getMetaclasses()
	{		
		return "connector";
	}
	
	@Override
	public String getName()
	{		
		return "F_REALCONENDMISMATCH: The ends of this connector do not match the ends of the realized connectors.";
	}
	
	@Override
	public String getSeverity()
	{		
		return "Error";
	}
	
	@Override
	public boolean getShouldCallFromCG()
	{		
		return false;
	}
	
	@Override
	public void doExit()
	{		
		disconnect();
	}
}
