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
 * Fails a diagram whose name is empty or looks like a default name. A default name is a known
 * prefix followed by nothing or by a digit.
 */
public class DIAGRAMNAME extends RPExternalCheck
{
	// a constructor
	public DIAGRAMNAME(IRPExternalCheckRegistry chkReg)
	{
		connect(chkReg);
	}
	
	// 'check' method: called when Rhapsody wants to check a specific
	// ModelElement that matches the meta-classes listed at the bottom
	// of this file.
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		// reference the ModelElement of interest (MEOI)
		// that was created by Rhapsody when it called
		// this check method.  This object reference may be of 
		// any of meta-classes listed at the bottom of this
		// file.
		IRPModelElement itm = ElementToCheck;
		
		// reference the Rhapsody application
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// make sure its not empty
		if (itm.getName().isEmpty())
		{
			// Empty names are rejected before any prefix test. This keeps the later char-array
			// indexing from running on an empty name.
			app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on Diagram:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tDiagram Metaclass = " + itm.getMetaClass()+"\n");
			app.writeToOutputWindow("Log", "\tERROR: Diagram '"+itm.getName()+"' name is empty!\n");
			
			return false;
		}
					
		//-----------------------------------------------------
		// if its name holds 'diagram_', look for typical defaults...
		//-----------------------------------------------------
			if (itm.getName().contains("diagram_"))
			{
				// The match can start anywhere in the name, and indexOf takes the first
				// occurrence. For "mydiagram_2", c becomes "diagram_2" and c[8] is '2'.
				int begin = itm.getName().indexOf("diagram_");
				char[] c = itm.getName().substring(begin).toCharArray();
						
				// are all chars present, and no name?
				// return a FALSE, indicating failure.
				if(c.length <= 8)
				{
					// "diagram_" is 8 characters long, so a length of 8 means the name ends with
					// the bare prefix.
					app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on Diagram:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
					app.writeToOutputWindow("Log", "\tDiagram Name = "+ itm.getName()+"\n");
					app.writeToOutputWindow("Log", "\tERROR: Diagram '"+itm.getName()+"' is a default name!\n");
							
					return false;
				}
						
				// is first char of value a number?
				// return a FALSE, indicating failure.
				if(Character.isDigit(c[8]))
				{
					// A digit right after "diagram_" counts as a default. Any name containing
					// "diagram_" is judged here only and never reaches the activity or statechart
					// tests.
					app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on Diagram:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
					app.writeToOutputWindow("Log", "\tDiagram Name = "+ itm.getName()+"\n");
					app.writeToOutputWindow("Log", "\tERROR: Diagram '"+itm.getName()+"' is a default name!\n");
							
					return false;
				}
			}
			else if(itm instanceof IRPFlowchart)
			{
				//---------------------------------------------------
				// if its an activity, look for typical defaults...
				//---------------------------------------------------
				if (itm.getName().startsWith("activity_"))
				{
					// get array of chars representing activity name...
					char[] c = itm.getName().toCharArray();
					
					// are all chars present, and no name?
					// return a FALSE, indicating failure.
					if(c.length <= 9)
					{
						// "activity_" is 9 characters long, so reaching this line means nothing
						// follows the prefix.
						app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on Activity:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
						app.writeToOutputWindow("Log", "\tActivity = "+ itm.getName()+"\n");
						app.writeToOutputWindow("Log", "\tERROR: Activity '"+itm.getName()+"' has a default name!\n");
						
						return false;
					}
						
					// is first char of value a number?
					// return a FALSE, indicating failure.
					if(Character.isDigit(c[9]))
					{
						// c[9] is the first character after "activity_". "activity_2" fails, while
						// "activity_main" passes. This branch is tested before the statechart one,
						// so an element matching both types takes only this branch.
						app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on Activity:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
						app.writeToOutputWindow("Log", "\tActivity = "+ itm.getName()+"\n");
						app.writeToOutputWindow("Log", "\tERROR: Activity '"+itm.getName()+"' has a default name!\n");
				
						return false;
					}
				}
			}
			else if(itm instanceof IRPStatechart)
					{
						//---------------------------------------------------
						// if its a statechart, look for typical defaults...
						//---------------------------------------------------
						if (itm.getName().startsWith("statechart_"))
						{
							// get array of chars representing statechart name...
							char[] c = itm.getName().toCharArray();
					
							// are all chars present, and no name?
							// return a FALSE, indicating failure.
							if(c.length <= 11)
							{
								// "statechart_" is 11 characters long, so reaching this line means
								// the name is exactly the prefix.
								app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on statechart:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
								app.writeToOutputWindow("Log", "\tStatechart = "+ itm.getName()+"\n");
								app.writeToOutputWindow("Log", "\tERROR: Statechart '"+itm.getName()+"' has a default name!\n");
						
								return false;
							}
						
							// is first char of value a number?
							// return a FALSE, indicating failure.
							if(Character.isDigit(c[11]))
							{
								// c[11] is the first character after "statechart_". "statechart_0"
								// fails, while "statechart_idle" passes.
								app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMNAME Check on statechart:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
								app.writeToOutputWindow("Log", "\tStatechart = "+ itm.getName()+"\n");
								app.writeToOutputWindow("Log", "\tERROR: Statechart '"+itm.getName()+"' has a default name!\n");
				
								return false;
							}
						}
					}	
	
		// Names matching none of the prefixes pass, as do prefixes followed by a non-digit.
		return true;
	} // end of check method
	
	// return 'TRUE' to turn this validation on
	// return 'FALSE' to turn this validation off
	public boolean getCompleteness()
	{
		return true;
	}

	// the domain this check is listed under
	public String getDomain()
	{
		return "DE - Completeness";
	}


	// this is the list of meta-classes applicable to this ExternalCheck.
	// when the Rhapsody user fires the checks on one diagram, each
	// of the items that match the meta-classes listed here will
	// cause this external check to be called by Rhapsody.
	//
	// separate multiple MConstraint meta-classes with
	// commas so Rhapsody knows which meta-classes this
	// check should be applied to 
	public String getMetaclasses()
	{
		// Every listed meta-class gets the empty-name and "diagram_" tests. Only activities and
		// statecharts also get their own prefix tests.
		return "Statechart,Block Definition Diagram,Internal Block Diagram,Package Diagram,Parametric Diagram,Requirements Diagram,UseCaseDiagram,ActivityDiagram,SequenceDiagram,ObjectModelDiagram";
	}

	// this is a string giving this vc item a name
	// that is used to identify it in the
	// model's 'ValidationConstraints' property page.
	public String getName()
	{
		return "DIAGRAMNAME: Diagram Name cannot be default name";
	}


	
	// what severity should Rhapsody report this
	// as? Choose from 'Error', 'Warning' or 'Info'
	public String getSeverity()
	{
		return "Error";
	}

	// when TRUE is returned, Rhapsody 
	// will call this check at CodeGen-time.
	//    FALSE:  Rhapsody will not call this check at CodeGen-time
	public boolean getShouldCallFromCG()
	{
		return false;
	}

	// KEEP THE BODY OF THIS METHOD EXACTLY AS IS
	public void doExit()
	{
		disconnect();
	}
}
