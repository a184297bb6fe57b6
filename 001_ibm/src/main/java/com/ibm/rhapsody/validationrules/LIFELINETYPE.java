/*
 * Checks the lifelines of a sequence diagram. Each classifier role that carries a "Lifeline"
 * stereotype must either have the role type ACTOR, or the role type CLASS with a classifier
 * stereotyped "Block". check walks the diagram's nested ClassifierRole elements and inspects each
 * role's stereotypes. Every bad lifeline is logged and added to FailedElements, so one diagram can
 * report several failures. The method returns true only when none failed.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPClassifierRole;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class LIFELINETYPE extends RPExternalCheck
{

	public LIFELINETYPE(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		IRPSequenceDiagram sd = (IRPSequenceDiagram) ElementToCheck;
		
		boolean isNoFailures = true;
		
		IRPCollection lns = sd.getNestedElementsByMetaClass("ClassifierRole", 1);
		
		for (int i = 1; i <= lns.getCount(); i++)
		{
			IRPClassifierRole cr = (IRPClassifierRole)lns.getItem(i);
			IRPCollection stypes = cr.getStereotypes();
			
			// The label lets a Block match below jump straight to the next role, which skips the
			// error lines that follow the inner loop.
			stereotypeLoop:
			for (int j = 1; j <= stypes.getCount(); j++)
			{
				IRPStereotype myStype = (IRPStereotype)stypes.getItem(j);
				
				if (myStype.getName().contentEquals("Lifeline"))
				{
					// A lifeline with no formal classifier fails at once. The break ends the
					// stereotype scan, so the role is reported once.
					if (cr.getFormalClassifier() == null)
					{
						app.writeToOutputWindow("Log", "\n\n***Performed LIFELINETYPE Check on Sequence Diagram: " + sd.getName() + " -Owned by: " + sd.getOwner().getName() + "***\n");
						app.writeToOutputWindow("Log", "\tLifeline type is unspecified = null\n");
						app.writeToOutputWindow("Log", "\tERROR: Lifeline " + cr.getName() + " is not typed by a block or an Actor!\n");
						FailedElements.addItem(cr);
						isNoFailures = false;
						break;
					}
					
					String fr = cr.getRoleType();
					
					
					// Actor-typed lifelines pass, and the break leaves the stereotype loop without
					// logging anything.
					if (fr.contentEquals("ACTOR"))
					{
						break;
					}
					
					// A CLASS role passes only if its classifier has a stereotype named exactly
					// "Block". Any other role type, or a class without that stereotype, falls
					// through to the error below. Example: a CLASS role typed by a class with no
					// stereotypes runs the empty k loop and is reported.
					if (fr.contentEquals("CLASS"))
					{
						IRPClassifier cls = cr.getFormalClassifier();
						IRPCollection cStypes = cls.getStereotypes();
						
						for (int k = 1; k <= cStypes.getCount(); k++)
						{
							IRPStereotype mycStype = (IRPStereotype)cStypes.getItem(k);
							
							// Typed by a block: this lifeline is valid
							if (mycStype.getName().contentEquals("Block"))
							{
								break stereotypeLoop;
							}

						}	
					}
					
					app.writeToOutputWindow("Log", "\n\n***Performed LIFELINETYPE Check on Sequence Diagram: " + sd.getName() + " -Owned by: " + sd.getOwner().getName() + "***\n");
					app.writeToOutputWindow("Log", "\tLifeline is typed by: " + fr + "\n");
					app.writeToOutputWindow("Log", "\tERROR: Lifeline " + cr.getName() + " is not typed by a block or an Actor!\n");
					
					// The outer loop keeps going after a failure, so the later lifelines are still
					// checked.
					isNoFailures = false;
					FailedElements.addItem(cr);
					
				}
			}
		}
		return isNoFailures;
	}

	@Override
	public boolean getCompleteness() 
	{
		return false;
	}

	@Override
	public String getDomain() 
	{
		return "DE - Sequence Diagram Integrity";
	}

	@Override
	public String getMetaclasses() 
	{
		return "SequenceDiagram";
	}

	@Override
	public String getName() 
	{
		return "LIFELINETYPE: All lifelines in sequence diagrams must be typed by blocks";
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
