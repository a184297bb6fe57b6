/*
 * A Rhapsody model check that passes a proxy port only when its type is a class carrying the SysML
 * interfaceBlock stereotype. It registers and unregisters through connect and disconnect like
 * PROXYPORT and reports the same domain. Unlike PROXYPORT, it applies only to the proxyPort
 * metaclass and returns true from getCompleteness. check resolves the port's type and rejects a
 * missing type, the profile's StubInterfaceBlock class and a type with no stereotypes, then scans
 * the type's stereotypes. Only failures are written under "Log" in the output window.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PROXYPORTTYPE extends RPExternalCheck {
	
	public PROXYPORTTYPE(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public void doExit() {	
		disconnect();
	}

	@Override
	public String getDomain() {	
		return "DE - Interface Integrity";
	}

	@Override
	public String getMetaclasses() {	
		return "proxyPort";
	}

	@Override
	public String getName() {		
		return "PROXYPORTTYPE: Proxy ports must be typed by interface blocks.";
	}

	@Override
	public String getSeverity() {		
		return "Error";
	}

	@Override
	public boolean getCompleteness() {		
		return true;
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
	
		// These lookups run on every call and need a profile named SysML holding a
		// StubInterfaceBlock class and an interfaceBlock stereotype.
		IRPProfile SysMLprofile = (IRPProfile)app.activeProject().findNestedElementRecursive("SysML", "Profile");
		IRPClass stubIF = (IRPClass)SysMLprofile.findNestedElementRecursive("StubInterfaceBlock", "Class");
		IRPStereotype stIFblock = (IRPStereotype)SysMLprofile.findNestedElementRecursive("interfaceBlock", "Stereotype");
		// The port is read as an IRPRelation whose getOtherClass is its type. The cast to IRPClass
		// assumes that type, when present, is a class.
		IRPClass IFblockType = (IRPClass)((IRPRelation)itm).getOtherClass();
		
		// An untyped port fails here, before any method is called on the type.
		if (IFblockType == null) {
			app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORTTYPE Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
			app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: The type of " + itm.getName() + " is null!" + "\n");
			return false;
		}
		
		// A port typed by the profile's StubInterfaceBlock fails whatever stereotypes that class
		// carries, because this test runs before the stereotype scan.
		if (IFblockType.equals(stubIF)) {
			app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORTTYPE Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
			app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " has the default StubInterfaceBlock type!" + "\n");
			return false;
		}
		
		
		IRPCollection stList = IFblockType.getStereotypes();

		// A type with no stereotypes cannot carry interfaceBlock; this branch also logs the type's
		// name.
		if (stList.getCount() == 0) {
			app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORTTYPE Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
			app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPort Type = " + IFblockType.getName() + ", Port Type Name = " + IFblockType.getName() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is not typed by a valid interface block!" + "\n");
			return false;
		}
			
		// Collections are 1-based, and each item is cast to IRPStereotype. Position does not
		// matter here: any item equal to the interfaceBlock stereotype passes. For example, a type
		// stereotyped [block, interfaceBlock] passes at i=2.
		for(int i = 1; i <= stList.getCount(); i++){
			IRPStereotype cnt = (IRPStereotype)(stList.getItem(i));
			
			if (cnt.equals(stIFblock)) {										
				return true;
			}
									
		}

		// Reached when the type has stereotypes but none of them is interfaceBlock.
		app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORTTYPE Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
		app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is not typed by an interface block!" + "\n");
		return false;
	}

	@Override
	public boolean getShouldCallFromCG() {
		return false;
	}
}
