package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCallOperation;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInterfaceItem;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Validation rule that fails an operation when a call to it sits beneath the operation's owner but
 * outside the owner chain collected below.
 */
public class OPERATIONLOOP extends RPExternalCheck {

	public OPERATIONLOOP(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
						IRPCollection FailedElements) {
  // Operation is part of a loop (a nested call operation within its method decomposition calls an operation upstream in the decomposition)
  
  ///////////////////////////////////////////////////////////////////////////////

	IRPApplication app     = RhapsodyAppServer.getActiveRhapsodyApplication();

	IRPModelElement itm = ElementToCheck;
  	app.writeToOutputWindow("Log", "\n\n***Performing OPERATIONLOOP Check on Operation: " + itm.getName() + " - " + itm.getMetaClass() + "***\n");
	IRPCollection cOps; 
	IRPCollection refList;
	IRPModelElement partOwner; 
	IRPModelElement opOwner;
  	IRPModelElement ref;
  	int ownIt;
	IRPCallOperation cOp;
	IRPInterfaceItem calledOp;

  	// Get a list of the Operation's Owner Class's name, and the Part that typifies owner class (get its name too if owner is a class and not Object)
  	List<String> opOwners = new ArrayList<String>();
  	// Rhapsody collections are indexed from 1, so the scan starts at index 1.
  	ownIt = 1; // Iterator

  	opOwner = itm.getOwner();
  	app.writeToOutputWindow("Log", "\topOwner: "+opOwner.getName()+"\n");
  	// The first entry in the owner list is the class that owns the operation.
  	opOwners.add(opOwner.getName());

	// Assuming Only 2 levels of instantiation for operations (Instance of a Class that is contained as a part within a different class)
  	refList = opOwner.getReferences();
  	if (refList.getCount() > 0) {
   	// The first reference is read before the loop so that refMeta has a value when the loop
   	// condition is first tested.
   	ref = (IRPModelElement) refList.getItem(ownIt);

   	// Get references of Operation Owner until we get the object that it is an instance of (need Object type to get to containing instance)
 		app.writeToOutputWindow("Log", "\tReference: "+ ref.getName()+ "\n");   	
   		String refMeta = ref.getMetaClass();
 		app.writeToOutputWindow("Log", "\t\tReference Metaclass: "+ refMeta + "\n");
   	// The scan stops at the first reference whose metaclass is Object, or once every reference has
   	// been read. In the second case ref is left as the last reference read.
   	while((ownIt <= refList.getCount()) && !refMeta.contentEquals("Object")){
   		ref = (IRPModelElement) refList.getItem(ownIt);
   		refMeta = ref.getMetaClass();
 		app.writeToOutputWindow("Log", "\tReference: "+ ref.getName()+ "\n");   	
 		app.writeToOutputWindow("Log", "\t\tReference Metaclass: "+ refMeta + "\n");
   		ownIt++;
   	}

   	if (refMeta.contentEquals("Object")) {
   	// Found Instance; get it parent class's name (this the "part" that typifies the Operation's Owner class; starting with the instance)
  	partOwner = ref.getOwner();
 	app.writeToOutputWindow("Log", "\t\t\tPart Owner is: "+ partOwner.getName() + "\n");
  	app.writeToOutputWindow("Log", "\t\t\tPart Owner Metaclass is: "+ partOwner.getMetaClass() + "\n");
  	opOwners.add(partOwner.getName());

 	app.writeToOutputWindow("Log", "Owner's List: "+ opOwners + "\n");
  	app.writeToOutputWindow("Log", "Owner's List Size: "+ opOwners.size() + "\n");


  	// Now do the same for the partOwner; the object tyyping the operation's owner
  	ownIt = 1; // Iterator

  	// This repeats the scan one level up. For example, with operation op on class A, part a:A
  	// inside B, and part b:B inside C, the list becomes [A, B, C].
  	refList = partOwner.getReferences();
  	if (refList.getCount() > 0) {
   	ref = (IRPModelElement) refList.getItem(ownIt);

   	// Get references of the Part Owner until we get the object that it is an instance of (need Object type to get to containing instance)
   		refMeta = ref.getMetaClass();
   	while((ownIt <= refList.getCount()) && !refMeta.contentEquals("Object")){
   		ref = (IRPModelElement) refList.getItem(ownIt);
   		refMeta = ref.getMetaClass();
 		app.writeToOutputWindow("Log", "\tReference: "+ ref.getName()+ "\n");   	
 		app.writeToOutputWindow("Log", "\t\tReference Metaclass: "+ refMeta + "\n");
   		ownIt++;
   	}

   	if (refMeta.contentEquals("Object")) {
   	// Found Instance; get it parent class's name (this the "part" that typifies the Operation's Owner class)
  	partOwner = ref.getOwner();
 	app.writeToOutputWindow("Log", "\t\t\tPart Owner is: "+ partOwner.getName() + "\n");
  	app.writeToOutputWindow("Log", "\t\t\tPart Owner Metaclass is: "+ partOwner.getMetaClass() + "\n");
  	opOwners.add(partOwner.getName());

 	app.writeToOutputWindow("Log", "Owner's List: "+ opOwners + "\n");
  	app.writeToOutputWindow("Log", "Owner's List Size: "+ opOwners.size() + "\n");

  	}
  	}
  	}
  	}
  	// For each Call Operation under the Operation's Owner: Get it's operation; if it is the same as our Operation, get it's owner
  	cOps = opOwner.getNestedElementsByMetaClass("CallOperation", 1);
  	for (int i = 1; i <= cOps.getCount(); i++){
  		cOp = (IRPCallOperation) cOps.getItem(i);
  		calledOp = cOp.getOperation();
  		// Operations are matched by name only, so a call to any operation with the same name
  		// counts.
  		if (calledOp != null && calledOp.getName().contentEquals(itm.getName())){
  			// Call Operations's operation = Operation
  			app.writeToOutputWindow("Log", "\tCalled Operation equals Operation\n");
  			app.writeToOutputWindow("Log", "Call Operation: "+ cOp.getName() + "\n");
  			app.writeToOutputWindow("Log", "\tcOp Owner: " + cOp.getOwner().getOwner().getName()+"\n");

  			// If Call Operation's Owner is not in owner's list, it had an Object combination in it's decomposition...fail check
  			if(!opOwners.contains(cOp.getOwner().getOwner().getName())){
  				app.writeToOutputWindow("Log", "\n\n***Performed OPERATIONLOOP check on Operation:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
  	    		app.writeToOutputWindow("Log", "\tOperation = "+itm.getName()+"\n");
  		  		app.writeToOutputWindow("Log", "\tOperation Owner = "+itm.getOwner().getName()+"\n");
  		  		app.writeToOutputWindow("Log", "\tERROR: Operation "+itm.getName()+" is part of a loop!\n");
  				return false;
  			}
  		
  		} 	
  	}
	// The check passes if no call to this operation is found, or if every call sits under a name
	// in the owner chain.
	return true;
	}

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Completeness";
	}

	public String getMetaclasses() {
		return "operation";
	}

	public String getName() {
		return "OPERATIONLOOP: This operation is part of a loop (a nested call operation within its method decomposition calls an operation upstream in the decomposition).";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}

}
