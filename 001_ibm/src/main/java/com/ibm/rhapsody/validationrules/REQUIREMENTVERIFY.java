/*
 * Checks that a requirement is reached by a dependency stereotyped "verify", writing trace lines
 * to the Log tab of the active Rhapsody output window as it goes. Requirements carrying a "source
 * content" stereotype are exempt and pass at once. Otherwise each referencing element is logged
 * and inspected in turn, and the check fails if none qualifies.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class REQUIREMENTVERIFY extends RPExternalCheck {

	public REQUIREMENTVERIFY(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {

	 IRPRequirement req = (IRPRequirement)ElementToCheck;
	 IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();

	 String message = "\n\n***Performing REQUIREMENTVERIFY Check on next Requirement:";
	 message += req.getName();
	 message += "***\n";
	 // This header is written before any test, so every checked requirement leaves a log entry,
	 // exempt or not.
	 rpApp.writeToOutputWindow("Log", message);


	 IRPCollection refs = req.getReferences ();
	 IRPCollection sctypes = req.getStereotypes();

	//requirements stereotyped as source content are not checked
	 for (int i = 1; i <= sctypes.getCount(); i++)
     {
         IRPStereotype myStype = (IRPStereotype)sctypes.getItem(i);
         String sName = myStype.getName();

         if (sName.contentEquals("source content")) {
             rpApp.writeToOutputWindow("Log", "IGNORE CHECK: Requirement Stereotype = " + sName + "\n");
             return true;
         }
     }


     for (int i = 1; i <= refs.getCount(); i++)
     {
		 IRPModelElement myRef = (IRPModelElement)refs.getItem (i);
		 message = "My Reference: ";
		 message += myRef.getMetaClass ();
		 message += " Ref owner: ";
		 // Each reference is logged with its metaclass and its owner's metaclass and name,
		 // including references that are not dependencies.
		 message += myRef.getOwner().getMetaClass();
		 message += " Ref name: " ;
		 message += myRef.getOwner ().getName();
		 message += "\n";
		 rpApp.writeToOutputWindow("Log", message);
		 if (myRef.getMetaClass().contentEquals("Dependency"))
		 {
			 IRPCollection stypes = myRef.getStereotypes();
			 for (int j = 1; j <= stypes.getCount(); j++)
			 {
				 IRPStereotype myStype = (IRPStereotype)stypes.getItem (j);
				 // A verify-stereotyped dependency counts only when its owner's GUID differs from
				 // the dependency's own GUID. The first such match passes, and running out of
				 // references fails.
				 if (myStype.getName().contentEquals("verify") &&
					 !myRef.getOwner().getGUID ().contentEquals (myRef.getGUID ()))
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
		return "REQUIREMENTVERIFY: Requirement must have at least one verify relationship";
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
