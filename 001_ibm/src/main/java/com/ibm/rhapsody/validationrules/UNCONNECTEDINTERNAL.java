package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.util.ArrayList;
import java.util.List;

/**
 * UNCONNECTEDINTERNAL Validation Rule 
 * 
 * Description:
 * This rule will ensure that all Ports owned by Blocks that own part properties are connected.
 * Blocks that are software classes, Blocks that do not own part properties, and interface blocks are exempt.
 * 
 */
public class UNCONNECTEDINTERNAL extends RPExternalCheck 
{		
		/**
		 * Registers this check with the given registry; doExit undoes it with disconnect.
		 */
		public UNCONNECTEDINTERNAL(IRPExternalCheckRegistry chkReg)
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
			return "proxyPort";
		}

		
		public String getName()
		{
			return "UNCONNECTEDINTERNAL: This port is owned by a block that owns part properties; it is not connected to any ports within its owning block's structure.";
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
			 IRPCollection refList = onr.getNestedElementsByMetaClass("Object", 0);
			 IRPModelElement ref;
			 String refMeta;
			 List<String> metaList = new ArrayList<String>();
			 for (int ownIt = 1; ownIt<=refList.getCount(); ownIt++)
			 {
				ref = (IRPModelElement)refList.getItem(ownIt);
				refMeta = ref.getMetaClass();
				metaList.add(refMeta);
			 }
			 // The owner is exempt when none of its nested elements reports the Object metaclass,
			 // that is, when it owns no part properties.
			 if (metaList.contains("Object")==false)
			 {
				 return true;
			 }
			 
			 //Validate Ports owned by Blocks that own part properties only
			 IRPCollection inLinkList = ((IRPInstance)itm).getInLinks();
			 IRPCollection outLinkList = ((IRPInstance)itm).getOutLinks();
			 // Only a link within the owning block's structure, that is one the owner owns, passes
			 // the port.
			 boolean InLink = false;
			 for (int k = 1; k<= inLinkList.getCount(); k++)
			 {
				 InLink = InLink || ((IRPModelElement)inLinkList.getItem(k)).getOwner().equals(onr);
			 }
			 for (int k = 1; k<= outLinkList.getCount(); k++)
			 {
				 InLink = InLink || ((IRPModelElement)outLinkList.getItem(k)).getOwner().equals(onr);
			 }
			 if (InLink == false)
			 {
				 app.writeToOutputWindow("Log", "\n\n***Performed UNCONNECTEDINTERNAL on Port:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
				 app.writeToOutputWindow("Log", "\tPort = "+itm.getName()+"\n");
				 app.writeToOutputWindow("Log", "\tERROR: The Port "+itm.getName()+" does not have any " +
				 		"internal connectors when its block owns part properties!\n");
				 return false;
			 }
			 else
			 {
				 return true;
			 }
			 
		    
		}



}
