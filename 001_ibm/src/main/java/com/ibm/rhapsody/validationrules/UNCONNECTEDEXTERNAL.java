package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * UNCONNECTEDEXTERNAL Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Ports owned by Blocks owns external connectors that are NOT internal to the block.
 * Blocks that are software classes, Blocks that do not own part properties, and interface blocks are exempt.
 * 
 */
public class UNCONNECTEDEXTERNAL extends RPExternalCheck 
{		
		/**
		 * Registers this check with the given registry; doExit undoes it with disconnect.
		 */
		public UNCONNECTEDEXTERNAL(IRPExternalCheckRegistry chkReg)
		{
			connect(chkReg);
		}
		
		
		public boolean getCompleteness()
		{
			return false;
		}

		
		public String getDomain()
		{
			return "DE - Interface Integrity";
		}

		
		public String getMetaclasses()
		{
			// Only proxy ports reach check.
			return "proxyPort";
		}

		
		public String getName()
		{
			return "UNCONNECTEDEXTERNAL: This port is owned by a block and is not connected to any ports outside its structure." +
					"  Ports owned by interface blocks and blocks that do not type part properties are exempt.";
		}

		
		public String getSeverity()
		{
			return "Error";
		}

		
		public boolean getShouldCallFromCG()
		{
			return false;
		}

		
		public void doExit()
		{
			disconnect();
		}

		
		/**
		 * Returns true when the port passes or is exempt, and false only after writing an error to
		 * the Log window.
		 */
		public boolean check(IRPModelElement ElementToCheck,
				IRPCollection FailedElements) 
		{
			//Validation Rule Variables
			 IRPModelElement itm = ElementToCheck;
			 IRPModelElement onr = itm.getOwner();
			 IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			

			//Get Base Block Stereotype and NewTerm Stereotype for Owner
			 IRPProfile SysMLprofile = (IRPProfile)app.activeProject().findNestedElementRecursive("SysML", "Profile");
			 // The Block stereotype is matched against the owner's stereotypes by identity, not by
			 // name.
			 IRPStereotype bSt = (IRPStereotype)SysMLprofile.findNestedElementRecursive("Block", "Stereotype");
			 IRPStereotype ntSt = onr.getNewTermStereotype();
			 
			 //Determine if Owner element is a block or not
			 boolean hasBlkSt = false;
			 
			 //Check Owner stereotypes
			 IRPCollection stList = onr.getStereotypes();
			 // Rhapsody collections are indexed from 1 to getCount inclusive.
			 for (int s = 1; s<= stList.getCount();s++)
			 {
				 IRPStereotype st = (IRPStereotype)stList.getItem(s);
				 if (st.equals(bSt))
				 {
					 hasBlkSt = true;
					 break;
				 }
				 else
				 {
					 hasBlkSt = false;
				 }
			 }
			 
			 //Block Exit Qualifiers: Owner Block does not have the Block Stereotype and is not a System or Subsystem New Term.
			 if ((hasBlkSt == false)&&(hasBlkSt||ntSt == null||!ntSt.getName().contentEquals("System")))
			 {
				 // This is reached only for owners without the Block stereotype whose new term is
				 // not System. A new term other than Subsystem then exempts the port.
				 if ((hasBlkSt==true)||ntSt == null||!ntSt.getName().contentEquals("Subsystem"))
				 {
					 return true;
				 }
			 }
			 
			//Block Exit Qualifier: Owner Block does not own Part Properties
			 IRPCollection onrRefList = onr.getNestedElementsByMetaClass("Object", 0);
			 IRPModelElement onrRef;
			 String onrRefMeta;
			 List<String> metaList = new ArrayList<String>();
			 for (int ownIt = 1; ownIt<=onrRefList.getCount(); ownIt++)
			 {
				 onrRef = (IRPModelElement)onrRefList.getItem(ownIt);
				 onrRefMeta = onrRef.getMetaClass();
				 metaList.add(onrRefMeta);
			 }
			 // The owner is exempt when none of its nested elements reports the Object metaclass,
			 // that is, when it owns no part properties.
			 if (metaList.contains("Object")==false)
			 {
				 return true;
			 }
			 
			 //Validate Ports owned by Blocks that own part properties only
			 boolean ExLink = false;
			 // Every Link that references the port is examined, and one external link is enough to
			 // pass.
			 IRPCollection refList = itm.getReferences();
			 for (int k = 1; k<= refList.getCount(); k++)
			 {
				 IRPModelElement ref = (IRPModelElement)refList.getItem(k);
				 if (ref.getMetaClass().contentEquals("Link"))
				 {
					 // Owners are compared by name only, so a link end under a different element
					 // with the same name as the port's owner counts as internal.
					 IRPInstance from = ((IRPLink)ref).getFrom();
					 IRPInstance to = ((IRPLink)ref).getTo();
					 // A link end on a port of the owner itself has no part: such a link is internal.
					 if (from == null || to == null) continue;
					 //A link is external when neither end is owned by the port's owner
					 if ((from.getOwner().getName().contentEquals(itm.getOwner().getName())==false||to.getOwner().getName().contentEquals(itm.getOwner().getName())==false)&&
							 from.getOwner().getName().contentEquals(itm.getOwner().getName())==false&&to.getOwner().getName().contentEquals(itm.getOwner().getName())==false)
					 {
						 ExLink = true;
					 }
				 }
			 }
			 if (ExLink == true)
			 {
				 return true;
			 }
			 else
			 {
				 // This is reached only when no referencing link has both ends outside the port's
				 // owner.
				 app.writeToOutputWindow("Log", "\n\n***Performed UNCONNECTEDEXTERNAL on Port:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tPort = "+itm.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: The Port "+itm.getName()+" does not have any " +
				 		"external connectors when its block owns part properties!\n");
				 return false;
			 }
		    
		}



}
