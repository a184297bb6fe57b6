/*
 * Validates that a requirement takes part in at least one dependency stereotyped "satisfy". It
 * scans first the dependencies the requirement owns and then the model elements that reference it.
 * The constructor connects the check to the registry and doExit disconnects it, while the getters
 * describe the rule, its Requirement metaclass and its Info severity.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;

import java.util.Iterator;
import java.util.List;

public class REQUIREMENTSATISFY extends RPExternalCheck {

	public REQUIREMENTSATISFY(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}


	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {


	  // The cast assumes the element is a requirement, which matches the Requirement metaclass
	  // reported by getMetaclasses.
	  IRPRequirement req = (IRPRequirement)ElementToCheck;

	  //
	  // First look for a satisfy stereotype on the requirement's own
	  // dependencies, then on the dependencies that reference it.
	  //
	  List<IRPDependency> deps = req.getDependencies().toList();

	  for (IRPDependency myDep : deps)
	  {
		  List<IRPStereotype> stypes = myDep.getStereotypes().toList();

		  for (IRPStereotype myStype : stypes)
		  {
			  if (myStype.getName().contentEquals("satisfy"))
				  return true;
		  }
	  }

	  List<IRPModelElement> refs = req.getReferences().toList();

	  for (IRPModelElement myRef : refs)
	  {
		  // Only references whose metaclass is Dependency are searched, and the stereotype name
		  // must equal "satisfy" exactly, case included. The first match passes the check, and
		  // getting through both loops without one fails it.
		  if (myRef.getMetaClass().contentEquals("Dependency"))
		  {
			  List<IRPStereotype> stypes = myRef.getStereotypes().toList();
			  for (IRPStereotype myStype : stypes)
			  {
				  if (myStype.getName().contentEquals("satisfy"))
					  return true;
			  }
		  }
	  }


      return false;
    }

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Requirements";
	}

	public String getMetaclasses() {
		return "Requirement";
	}

	public String getName() {
		return "REQUIREMENTSATISFY: Requirement must have at least one satisfy relationship";
	}

	public String getSeverity() {
		return "Info";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}
 }
