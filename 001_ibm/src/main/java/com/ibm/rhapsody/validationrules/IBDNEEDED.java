/*
 * Walks a block's directly nested Object elements (parts), resolves each part's type and counts
 * that type's ports, logging each step to the Log tab. A block with no nested Objects passes. A
 * part with no type is skipped. For a type that owns ports, the type's behavioral diagrams are
 * fetched. After the loop the method returns false, so any block with at least one nested Object
 * is reported as failing.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class IBDNEEDED extends RPExternalCheck
{
	
	public IBDNEEDED(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}
	
	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements){

		IRPModelElement itm = ElementToCheck;
		IRPModelElement ptType;
		IRPModelElement pt;
		IRPCollection ptList;
		IRPCollection portList;
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	
		// Two header lines are written for every block checked, including blocks that pass.
		app.writeToOutputWindow("Log", "\n***Checking IBDNEEDED on block : " + itm.getName() + " - " + itm.getMetaClass() + "***\n");
		
		app.writeToOutputWindow("Log", "\nBlock : " + itm.getName() + " - " + itm.getMetaClass() + "***\n");
		
		// With the recursive flag 0, only direct children whose metaclass is Object are collected.
		ptList = itm.getNestedElementsByMetaClass("Object",0);
		app.writeToOutputWindow("Log", "\tObject List size: " + ptList.getCount() +  "\n");
		

		
		if(ptList.getCount() == 0){
			app.writeToOutputWindow("Log", "\nBlock : " + itm.getName() + " does not own any parts, pass check\n");
			return true;
		}
		
		for (int m = 1;m<=ptList.getCount();m++)
		{
			pt = (IRPModelElement) ptList.getItem(m);
			
			// The metaclass is checked again before each part is cast to IRPRelation.
			if(pt.getMetaClass().contentEquals("Object")){
				
				app.writeToOutputWindow("Log", "\t\tPart: " + pt.getName() +  "\n");
				app.writeToOutputWindow("Log", "\t\tPart MetaClass: " + pt.getMetaClass() +  "\n");
				
				// A part whose type is unset gives null here and is skipped without any log line.
				ptType = (IRPModelElement) ((IRPRelation) pt).getOtherClass();
				if (ptType == null)
				{
					continue;
				}
				app.writeToOutputWindow("Log", "\t\t\tPart Type: " + ptType.getName() +  "\n");
				
				// The type is cast to IRPClassifier to reach its ports, so each part type is
				// expected to be a classifier.
				portList = ((IRPClassifier) ptType).getPorts();
				app.writeToOutputWindow("Log", "\t\t\tPart Type Port Count: " + portList.getCount() +  "\n");
				
				if(portList.getCount() == 0){
					app.writeToOutputWindow("Log", "\t\t\tPart Type : " + ptType.getName() + " does not own any ports, continue\n");
				}
				else{
				
					app.writeToOutputWindow("Log", "\t\t\tPart Type : " + ptType.getName() + " does own ports, check for Block IBD\n");
										
					((IRPClassifier) ptType).getBehavioralDiagrams();
				}
				
				
				
			}
		}
		
		// This is returned whenever at least one Object was found, whatever the port counts were.
		return false;
	}
	
	
	/**
	 * The check is marked complete and is registered for the Block, Subsystem and System
	 * metaclasses.
	 */
	@Override
	public boolean getCompleteness(){
		
		return true;

	}
	
	@Override
	public String getDomain(){
		
		return "DE - Completeness";
		
	}
	
	@Override
	public String getMetaclasses(){
		
		return "Block, Subsystem, System"; 		
	}
	
	@Override
	public String getName(){
		
		return "IBDNEEDED: Blocks that own part properties typed by blocks that own ports require IBDs to show their internal interfaces/connections/flows.  Blocks that have the <<Analysis>> stereotype applied are exempt.";
		
	}
	
	@Override
	public String getSeverity(){
		
		return "Error";
		
	}
	
	@Override
	public boolean getShouldCallFromCG(){
		
		return false;
		
	}
	
	@Override
	public void doExit(){
	
		disconnect();
	
	}


}
