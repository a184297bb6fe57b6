package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Check on parts comparing the owning block with the part's type. It looks only at the "logical"
 * and "physical" stereotypes found in the profile "SAIC_DE_ToolkitProfile".
 */
public class PHYSICALARCH  extends RPExternalCheck {
	public PHYSICALARCH ( IRPExternalCheckRegistry chkReg ) {
		connect ( chkReg );
	}

	public boolean check( IRPModelElement ElementToCheck, IRPCollection FailedElements ) {
		IRPModelElement itm = ElementToCheck;
		IRPApplication  app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement ptType = ((IRPRelation)itm).getOtherClass();
		// These are the same untyped and implicit tests as in PARTTYPE. Such parts pass here, so
		// they fail only through that check.
		if (ptType == null) {
			// if part type is null then don't check this one (it has other ERROR messages)
			return true;

		} else {

			// part type wasn't null
			// find the type name within the type itself
			IRPModelElement typeOnr = ptType.getOwner();


			// if the owner object is a RPInstance object from within the Type, then the part type is <implicit>
			if (typeOnr.getClass().getName().contentEquals("com.telelogic.rhapsody.core.RPInstance")) {
				// the type is <implicit>, so don't check this one (it has other ERROR messages)
				return true;
			} else {
				// not a RPInstance class object
				// check if type name is equal to it's owners name		
				if (typeOnr.getName().contentEquals(ptType.getName())) {
					// the type is <implicit>, so don't check this one (it has other ERROR messages)
					return true;
				}
			}
		}


		// get the owner of the part
		IRPModelElement ptOnr = itm.getOwner();



		// get the toolkit profile in the project
		IRPProfile SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
		
		// get the <<logical>> stereotype within the toolkit profile
		IRPStereotype logSt = (IRPStereotype) SEkit.findNestedElementRecursive("logical","Stereotype");

		// get the <<physical>> stereotype within the toolkit profile
		IRPStereotype phySt = (IRPStereotype) SEkit.findNestedElementRecursive("physical","Stereotype");

		// set capture flags
		boolean HasLogStOnrFlag = false;
		// Decision below: owner physical and type physical passes. Owner physical and type not
		// physical fails. Owner logical and type physical passes. Owner with neither and type
		// physical fails. Any other case passes.
		boolean HasPhyStOnrFlag = false;
		boolean HasPhyStTypeFlag= false;

		// get block owner's stereotype list
		IRPCollection onrStList = ptOnr.getStereotypes();
		// get the type's stereotype list 
		IRPCollection typeStList = ptType.getStereotypes();


		// loop thru all the owners's stereotypes
		for (int i=1; i<=onrStList.getCount(); i++) {
			// Stereotypes are matched with equals against the profile's own objects, so a
			// stereotype with the same name from another profile does not count.
			IRPStereotype idx = (IRPStereotype) onrStList.getItem(i);

			// check each while looping to see if it is a logical stereotype
			// if it = the logSt object then set the flag to true and exit the loop
			// note, stereotypes can't be both logical and physical, so if this is logical then it can't be physical
			if (idx.equals(logSt)) {
				HasLogStOnrFlag = true;
				// The loop stops at the first logical or physical stereotype. If an owner carries
				// both, only the one listed first sets a flag.
				break;
			} else {
				// check if it is a physical stereotype
				// if it = the phySt object  then set the flag to true and exit the loop
				if (idx.equals(phySt)) {
					HasPhyStOnrFlag = true;
					break;
				}
			}		
		}

		//check for the physical stereotype on the type of the part
		for (int j=1; j<=typeStList.getCount(); j++) {
			IRPStereotype idx = (IRPStereotype) typeStList.getItem(j);
			if (idx.equals(phySt)) {
				// Only physical is looked for on the type. A logical stereotype on the type does
				// not affect the result.
				HasPhyStTypeFlag = true;
				break;
			}
		}


		/*	Rule is to check all parts
		 * 
		 *  	if the owner block of the part has a physical stereotype then
		 *  		the part type must have a physical stereotype too
		 *  		
		 *  else if the part type has a physical stereotype then 
		 *  		make sure the owner has a logical stereotype
		 *  
		 *  else do nothing
		 */

		// if the owner of this part has a physical stereotype
		if (HasPhyStOnrFlag == true && HasPhyStTypeFlag == true) {
			// both owner and type are physical, so it passes
			return true;
			
		} else if (HasPhyStOnrFlag == true && HasPhyStTypeFlag == false) {
			// owner has a physical stereotype, but type doesn't -> so it fails the rule.
			// write error message
			app.writeToOutputWindow("Log", "\n\n***Performed PHYSICALARCH Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			// itm.getOwner() and ptOnr refer to the same block, so the header and the "Part Owner"
			// line name the same owner.
			app.writeToOutputWindow("Log", "\tPart = "+itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Type = "+ptType.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Owner = "+ptOnr.getName()+"\n");					
			app.writeToOutputWindow("Log", "\tERROR: "+ itm.getName() +"'s owner, "+ ptOnr.getName() +", has the <<physical>> stereotype, but "+ 
											itm.getName() +"'s type of "+ ptType.getName() +" does not have the <<physical>> stereotype!\n");			

			return false;

			
		} else if (HasPhyStOnrFlag == false && HasPhyStTypeFlag == true) {
			// owner is logical, so a physical type is allowed
			if (HasLogStOnrFlag == true) return true;
			 
			// owner must have a logical stereotype if the type has the physical steretype
			// write an error message
			app.writeToOutputWindow("Log", "\n\n***Performed PHYSICALARCH Check on Part:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tPart = "+itm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Type = "+ptType.getName()+"\n");
			app.writeToOutputWindow("Log", "\tPart Owner = "+ptOnr.getName()+"\n");					
			app.writeToOutputWindow("Log", "\tERROR: "+ itm.getName() +"'s type of "+ ptType.getName() +", has the <<physical>> stereotype, but "
							          	  + itm.getName() +"'s owner "+ ptOnr.getName() +" does not have the <<physical>> stereotype!\n");			

			// Reached when the type is physical and the owner has no logical stereotype. This
			// includes an owner with no stereotypes at all.
			return false;
		} 
		// passed since neither owner nor type is physical
		return true;
	}

	// The "getMetaclasses" method returns the metaclasses this
	// external check can handle. Metaclass names should be
	// comma-delimited, e.g. "Class, Activity, Actor, 
	// UseCase, Requirement"
	public String getMetaclasses() {
		// "Object" limits the check to parts, which makes the IRPRelation cast in check valid.
		return (("Object"));
	}

	// The "getDomain" method returns the domain this external
	// check belongs to
	public String getDomain() {
		return (("DE - Structural Integrity"));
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
		return (("PHYSICALARCH: Part properties that are owned by a block with a physical stereotype must be typed by a block with a physical stereotype."));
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
