package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Mirrors FEDERATEDEXTERNALOPERATIONS, but looks at the external block's ports instead of its
 * operations. The same stereotype names and lookups apply.
 */
public class FEDERATEDEXTERNALPORTS extends RPExternalCheck {

	public FEDERATEDEXTERNALPORTS(IRPExternalCheckRegistry chkReg) {
		// need to connect the external check to Rhapsody
		connect(chkReg);
	}

	/**
	 * This method actually performs the check logic
	 * @param ElementToCheck -- the block to check
	 * @param FailedElements -- the results window (not needed for textual output)
	 * @return true -- if no errors are identified by the check
	 * @return false -- if any errors are identified by the check
	 */
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		
		// The cast relies on every declared metaclass being an IRPClass.
		IRPClass itm = (IRPClass) ElementToCheck;		
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		IRPProfile
		SEkit = (IRPProfile) app.activeProject().findNestedElementRecursive(
				"SAIC_DE_ToolkitProfile", "Profile");
		// The stereotype is used only for its name. The profile must exist or the lookup throws.
		IRPStereotype
		rlzSt = (IRPStereotype) SEkit.findNestedElementRecursive("realize",	"Stereotype");
		
		//Check to see if this class is realizing an external block.
		IRPCollection deps = itm.getDependencies();
		//Quick check of zero value and pass this class if true
		if(deps.getCount()==0){
			// A block with no dependencies passes without further checks.
			return true;
		}
		for (int m = 1; m <= deps.getCount(); m++) {
			IRPDependency myDepend = (IRPDependency) deps.getItem(m);
			IRPCollection stypes = myDepend.getStereotypes();
			for (int j = 1; j <= stypes.getCount(); j++) {
				IRPStereotype myStype = (IRPStereotype) stypes.getItem(j);
				// Requires a stereotype with the realize name and a target whose metaclass is
				// exactly "Class".
				if (myStype.getName().contentEquals(rlzSt.getName())
						&& myDepend.getDependsOn().getMetaClass().contentEquals(
								"Class")) {
					IRPClass depBlk = (IRPClass) myDepend.getDependsOn();
					IRPCollection depBlkStypes = depBlk.getStereotypes();
	
					for (int o = 1; o <= depBlkStypes.getCount(); o++) {
						IRPStereotype depBlkStype = (IRPStereotype) depBlkStypes
								.getItem(o);
						// The external marker is matched by the literal stereotype name
						// "externalSystem".
						if (depBlkStype.getName().contentEquals("externalSystem")) {
							
							//This block is realizing an external block.  Check to see if all ports of external block are realized by this class/block
							IRPCollection Rops = depBlk.getPorts();
							//Null port check and pass
							if(Rops.getCount()==0){
								continue;
							}
							//check to see if the external ports are being realizing by this block
							//If not; fail
							for (int k = 1; k <= Rops.getCount(); k++) {
								IRPModelElement myRRef = (IRPModelElement) Rops
										.getItem(k);
								// A port with no references is treated as unrealized and fails the
								// check.
								IRPCollection extOpDepOps = myRRef
										.getReferences();
								//If one of the external block ports is not being realized by another class, return false.
								if(extOpDepOps.getCount()==0){
									return false;
								}
								for (int l = 1; l <= extOpDepOps.getCount(); l++) {
									IRPModelElement extOpDepOp = (IRPModelElement) extOpDepOps
											.getItem(l);
									IRPCollection refStypes = extOpDepOp
											.getStereotypes();
									for (int n = 1; n <= refStypes.getCount(); n++) {
										IRPStereotype myRefStype = (IRPStereotype) refStypes
												.getItem(n);
										if (myRefStype.getName().contentEquals(
												rlzSt.getName())) {
											// The cast assumes every reference of the port is a
											// dependency.
											IRPModelElement opDep = ((IRPDependency) extOpDepOp)
													.getDependent();
											// The dependent's owner is compared by GUID with the
											// checked block. Any other block fails, even one with
											// the same name.
											if (!opDep.getOwner().getGUID()
													.contentEquals(itm.getGUID())) {
												app
														.writeToOutputWindow(
																"Log",
																"\t\t\t\t\t\t\t\tThis external block's port is realized, but not by the block being checked, fail.\n");
												return false;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// True when every realized external port passed the checks above.
		return true;
	}

	/**
	 * This method determines if the check will check all selected project elements at one time when selected in the GUI or test each individually
	 * @return false -- perform check for each model element individually
	 * @return true -- perform check for all selected model elements at one time
	 */
	public boolean getCompleteness() {
		//The check is performed for all selected elements at one time
		return true;
	}

	/**
	 * This method returns the UI Designator String used in the UI
	 * @return Domain String
	 */
	public String getDomain() {
		//Model Federation Development Checks
		return "DE - Model Federation Development";
	}

	/**
	 * This method returns the meta classes of model elements that this check accepts as input
	 * @return metaClasses
	 */
	public String getMetaclasses() {
		//Systems, subsystems and blocks
		return "System, Subsystem, Block";
	}

	/**
	 * Returns the name of the check as displayed in the UI
	 * @return name
	 */
	public String getName() {
		//Descriptive name of the external check that appears in the UI 
		return "FEDERATEDEXTERNALPORTS: This block realizes an external block but does not realize all of the external block's ports.";
	}

	/**
	 * This method returns the severity string; Error, Warning or Remark
	 * @return severity
	 */
	public String getSeverity() {
		//Error
		return "Error";
	}

	/**
	 * This method returns a boolean indicating if the check should be called during a CG
	 * @return true -- Should not call when doing a CG
	 * @return false -- Can call the check when doing a CG
	 */
	public boolean getShouldCallFromCG() {
		return false;
	}

	/**
	 * Use this function to release any memory which should be released when the check exits
	 */
	public void doExit() {
		// Disconnects the check from Rhapsody
		disconnect();
	}
}
