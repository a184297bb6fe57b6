package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Same owner/type rule as PHYSICALARCH, applied to proxy ports typed by interface blocks. Ports
 * typed by the SysML "StubInterfaceBlock" class pass without any stereotype test.
 */
public class PHYSICALPORT  extends RPExternalCheck {
	public PHYSICALPORT ( IRPExternalCheckRegistry chkReg ) {
		connect ( chkReg );
	}

	/**
	 * The profile, stereotype and stub lookups are repeated on every call, before the stub test,
	 * so they also run for ports that are then skipped.
	 */
	public boolean check( IRPModelElement ElementToCheck, IRPCollection FailedElements ) {
		IRPModelElement itm = ElementToCheck;
		IRPApplication  app = RhapsodyAppServer.getActiveRhapsodyApplication();

		// get the active project
		IRPProject prj = app.activeProject();

		// get the toolkit profile in the project
		IRPProfile SEkit = (IRPProfile) prj.findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
		
		// get the <<logical>> stereotype within the toolkit profile
		IRPStereotype logSt = (IRPStereotype) SEkit.findNestedElementRecursive("logical","Stereotype");

		// get the <<physical>> stereotype within the toolkit profile
		IRPStereotype phySt = (IRPStereotype) SEkit.findNestedElementRecursive("physical","Stereotype");

		// get the SysML profile
		IRPProfile SysMLprofile = (IRPProfile) prj.findNestedElementRecursive("SysML","Profile");

		// get the StubInterfaceBlock object within the SysML profile
		IRPClass stubIF = (IRPClass) SysMLprofile.findNestedElementRecursive("StubInterfaceBlock","Class");

		// set capture flags
		boolean LogOwnStFlag = false;
		// Decision below: owner physical and interface block physical passes. Owner physical and
		// interface block not physical fails. Owner logical and interface block physical passes.
		// Owner with neither and interface block physical fails. Any other case passes.
		boolean PhyOwnStFlag = false;
		boolean IFblkStFlag  = false;

		// get the block that owns the proxy port
		IRPModelElement onr = itm.getOwner();
		// get the owner's stereotype list
		IRPCollection ownStList = onr.getStereotypes();	

		// get the port's type (interface block)
		IRPClass IFblock = (IRPClass) ((IRPRelation)itm).getOtherClass();
		// an untyped port has no interface block to check
		if (IFblock == null) {
			return true;
		}
		// get the block's stereotype list 
		IRPCollection IFstList  = IFblock.getStereotypes();

		// check if the interface block is the StubInterfaceBlock class
		if (IFblock.equals(stubIF)) {
			// No need to check port of type StubInterfaceBlock class
			return true;
		}

		// check for the logical stereotype on the owner block
		for (int i=1; i<=ownStList.getCount(); i++) {
			// Matching is by equals against the profile's stereotype object, so a same-named
			// stereotype from another profile does not set the flag.
			Object idx = ownStList.getItem(i);

			// check each while looping to see if it is a logical stereotype
			// if it is the logSt object then set the flag to true and exit the loop
			if (idx.equals(logSt)) {
				LogOwnStFlag = true;
				break;
			} 
		}

		// check for the physical stereotype on the owner block
		for (int i=1; i<=ownStList.getCount(); i++) {
			// This is a separate pass over the same list, so an owner carrying both logical and
			// physical sets both flags. Physical then decides, because the tests below check
			// PhyOwnStFlag first.
			Object idx = ownStList.getItem(i);
			// check each while looping to see if it is a phyical stereotype
			// if it is the phySt object then set the flag to true and exit the loop
			if (idx.equals(phySt)) {
				PhyOwnStFlag = true;
				break;
			} 
		}

		//check for the physical stereotype on the type (interface block) of the proxy port
		for (int j=1; j<=IFstList.getCount(); j++) {
			// Only physical is looked for on the interface block. Logical on it does not affect
			// the result.
			Object idx = IFstList.getItem(j);
			if (idx.equals(phySt)) {
				IFblkStFlag = true;
				break;
			} 
		}

		/*	Rule is to check all proxy ports
		 * 
		 *  	if the owner block of the proxy port has the physical stereotype then
		 *  		the interface block must also have a physical stereotype 
		 *  		
		 *  else if the interface block has the physical stereotype then 
		 *  		make sure the owner has a logical stereotype
		 *  
		 *  else do nothing
		 *  
		 *  
		 *  the rule is passed when the above are fulfilled
		 */

		// if the owner of this port has a physical stereotype
		if (PhyOwnStFlag == true && IFblkStFlag == true) {
			// both owner and interface block are physical, so it passes
			return true;

		} else if (PhyOwnStFlag == true && IFblkStFlag == false) {
			// owner has the physical stereotype, but the interface block doesn't -> so it fails the rule.
			// write error message
			app.writeToOutputWindow("Log", "\n\n***Performed PHYSICALPORT Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tPart = "+itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Type = "+IFblock.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Owner = "+onr.getName()+"\n");					
			app.writeToOutputWindow("Log", "\tERROR: "+ itm.getName() +"'s owning block, "+ onr.getName() +", has the <<physical>> stereotype, but "+ 
											itm.getName() +"'s type of "+ IFblock.getName() +" does not have the <<physical>> stereotype!\n");			

			// Fails when the owner is physical and the interface block is not.
			return false;

		} else if (PhyOwnStFlag == false && IFblkStFlag == true) {
			// owner is logical, so a physical interface block is allowed
			if (LogOwnStFlag == true) return true;

			// owner must have a logical stereotype if the type has the physical stereotype
			// write an error message
			app.writeToOutputWindow("Log", "\n\n***Performed PHYSICALPORT Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tPart = "+itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Type = "+IFblock.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Owner = "+onr.getName()+"\n");					
			app.writeToOutputWindow("Log", "\tERROR: "+ itm.getName() +"'s type of "+ IFblock.getName() +", has the <<physical>> stereotype, but "
					+ itm.getName() +"'s owner "+ onr.getName() +" does not have the <<physical>> stereotype!\n");			

			// Fails when the interface block is physical and the owner carries neither physical
			// nor logical.
			return false;
		} 
		// passed since neither owner nor interface block is physical
		return true;
	}

	// The "getMetaclasses" method returns the metaclasses this
	// external check can handle. Metaclass names should be
	// comma-delimited, e.g. "Class, Activity, Actor, 
	// UseCase, Requirement"
	public String getMetaclasses() {
		// Limits the check to proxy ports, which makes the IRPRelation cast in check valid.
		return (("proxyPort"));
	}

	// The "getDomain" method returns the domain this external
	// check belongs to
	public String getDomain() {
		// A separate domain from the part checks, so proxy port results are grouped under
		// interface integrity.
		return (("DE - Interface Integrity"));
	}

	// The "getCompleteness" method should return "true" 
	// if this external check can guarantee that for each
	// element that is supposed to be checked, the "check"
	// method will be called.
	// If this external check may fail to call "check" on
	// certain elements that are supposed to be checked, 
	// the method should return "false"
	public boolean getCompleteness() {
		return (true);
	}

	// The "getName" method returns the name of this external check.
	// This is the name the user will see in the properties tab. 
	public String getName() {
		return (("PHYSICALPORT: All proxy ports owned by blocks with the <<physical>> stereotype applied must by typed by interface blocks with the <<physical>> stereotype applied."));
	}

	// The "getSeverity" method returns the severity of this external check or ""
	public String getSeverity() {
		return (("Error"));
	}

	// The "getShouldCallFromCG" method returns a boolean determining if or not the 
	// element should be checked during code-generation as well.
	// Code-generation performance is better if this method returns "false"
	public boolean getShouldCallFromCG() {
		return (false);
	}

	// The "doExit" method is used to make any final clean up
	// activities that may be needed (i.e, not in real-time)
	// when Rhapsody shuts down.
	public void doExit() {
		// Disconnect from framework:
		disconnect ( );
	}

}
