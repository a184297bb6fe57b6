/*
 * Checks that a structure diagram's owner has metaclass Class, that is, that it sits inside a
 * block. Otherwise it logs the diagram's name and owner and an error to the Log tab and returns
 * false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStructureDiagram;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class IBDOWNER extends RPExternalCheck
{
	
	public IBDOWNER(IRPExternalCheckRegistry chkReg){
		
		connect(chkReg);
	}
	
	@Override
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements){
		
		// The cast to IRPStructureDiagram depends on the check being registered only for the
		// Internal Block Diagram metaclass.
		IRPStructureDiagram itm = (IRPStructureDiagram) ElementToCheck;
		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// This is an exact metaclass comparison, so an owner with any other metaclass string
		// fails.
		if(itm.getOwner().getMetaClass().contentEquals("Class"))
			return true;
		
		app.writeToOutputWindow("Log", "\n\n***Performed IBDOWNER Check on Internal Block Diagram:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n");
		
		app.writeToOutputWindow("Log", "\tInternal Block Diagram name = " + itm.getName() + "\n");
		// The owner object itself is concatenated here, so this line prints its toString form
		// rather than its name.
		app.writeToOutputWindow("Log", "\tInternal Block Diagram owner = " + itm.getOwner() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: The Internal Block Diagram " + itm.getName() + " is not owned by a block!\n");
		
		
		return false;
	}
	
	
	
	
	
	
	
	/**
	 * The remaining getters supply registry metadata; doExit releases the connection made in the
	 * constructor.
	 */
	@Override
	public boolean getCompleteness(){
		
		return false;

	}
	
	@Override
	public String getDomain(){
		
		return "DE - Interface Integrity";
		
	}
	
	@Override
	public String getMetaclasses(){
		
		return "Internal Block Diagram"; 		
	}
	
	@Override
	public String getName(){
		
		return "IBDOWNER: IBDs must be owned by a block.";
		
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
