/*
 * A Rhapsody model check that fails every port unless it is stereotyped as a SysML proxy port. The
 * constructor registers the object through connect, and doExit undoes that with disconnect. The
 * getters give the check's domain, the metaclasses it applies to, its name and its severity. For
 * each element it is given, check looks up the SysML profile's three port stereotypes in the
 * active project and classifies the port. It writes a report under "Log" in the output window only
 * when the port fails.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PROXYPORT extends RPExternalCheck {
	
	/**
	 * connect hands this object to the registry passed in, so constructing it is all the plugin's
	 * init has to do. No profile lookup happens here, so no project needs to be open at
	 * construction time.
	 */
	public PROXYPORT(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	@Override
	public void doExit() {	
		// Releases the registration made in the constructor.
		disconnect();
	}

	@Override
	public String getDomain() {	
		return "DE - Interface Integrity";
	}

	@Override
	public String getMetaclasses() {	
		// Plain, full, standard and flow ports are listed alongside proxy ports, so every kind of
		// port reaches check, and only proxyPort-stereotyped ones can pass.
		return "proxyPort, Port, fullPort, standardPort, FlowPort";
	}

	@Override
	public String getName() {		
		return "PROXYPORT: All ports must be proxy ports.";
	}

	@Override
	public String getSeverity() {		
		return "Error";
	}

	@Override
	public boolean getCompleteness() {		
		// PROXYPORTTYPE returns true here; this check returns false.
		return false;
	}

	@Override
	public boolean check(IRPModelElement ElementToCheck,
			IRPCollection FailedElements) {

		// Returns true only when the first of the three SysML port stereotypes found on the
		// element is proxyPort. Each failing path logs a header with the owner's name, the port's
		// name, its Java class and metaclass, and the reason, then returns false.
		IRPModelElement itm = ElementToCheck;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// The test is on the fully qualified name of the Java wrapper class the API returned, not
		// on the metaclass string, so the name must match exactly. Such a port is rejected before
		// any stereotype is read.
		if (itm.getClass().getName().contentEquals("com.telelogic.rhapsody.core.RPSysMLPort")) {
			// Every log header calls getOwner().getName(), so a failing port needs an owner for
			// its report to be written.
			app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
			app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPort Class = " + itm.getClass().getName() + ", Port MetaClass = " + itm.getMetaClass() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is a Flow Port -- flow ports have been deprecated in SysML!" + "\n");
			return false;
		}
	
		IRPCollection stList = itm.getStereotypes();
		
		// The profile and the three stereotypes are looked up again on every call and later
		// compared with equals against the element's stereotypes. The project must therefore
		// contain a profile named SysML that holds stereotypes with these names.
		IRPProfile SysMLprofile = (IRPProfile)app.activeProject().findNestedElementRecursive("SysML", "Profile");

		IRPStereotype ppSt = (IRPStereotype)SysMLprofile.findNestedElementRecursive("proxyPort", "Stereotype");
		IRPStereotype fpSt = (IRPStereotype)SysMLprofile.findNestedElementRecursive("fullPort", "Stereotype");
		IRPStereotype spSt = (IRPStereotype)SysMLprofile.findNestedElementRecursive("standardPort", "Stereotype");
		
		// A port with no stereotypes is reported as a regular port. This early return gives the
		// same result and log as falling through the loop below.
		if (stList.getCount() == 0) {
			app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
			app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
			app.writeToOutputWindow("Log", "\tPort Class = " + itm.getClass().getName() + ", Port MetaClass = " + itm.getMetaClass() + "\n");
			app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is a Regular Port!" + "\n");
			return false;
		}
			
		// Rhapsody collections run from 1 to getCount() inclusive. The first stereotype that is
		// one of the three decides the result. For a port stereotyped [fullPort, proxyPort] in
		// that order, i=1 matches fpSt and the check fails even though proxyPort is present. Any
		// other stereotype is skipped.
		for(int i = 1; i <= stList.getCount(); i++){				
			if (stList.getItem(i).equals(ppSt)) {										
				return true;
			}
			else if (stList.getItem(i).equals(fpSt)) {
				app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
				app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log", "\tPort Class = " + itm.getClass().getName() + ", Port MetaClass = " + itm.getMetaClass() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is a Full Port!" + "\n");
				return false;
			}
			else if (stList.getItem(i).equals(spSt)) {
				app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
				app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
				app.writeToOutputWindow("Log", "\tPort Class = " + itm.getClass().getName() + ", Port MetaClass = " + itm.getMetaClass() + "\n");
				app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is a Standard Port -- standard ports have been deprecated in SysML!" + "\n");
				return false;
			}			 									
		}

		// Reached when the port has stereotypes but none of them is proxyPort, fullPort or
		// standardPort, for example only a user-defined stereotype. That port is reported as a
		// regular port.
		app.writeToOutputWindow("Log", "\n\n***Performed PROXYPORT Check on Port:" + itm.getName() + " -Owner " + itm.getOwner().getName() + "***\n" );
		app.writeToOutputWindow("Log", "\tPort = " + itm.getName() + "\n");
		app.writeToOutputWindow("Log", "\tPort Class = " + itm.getClass().getName() + ", Port MetaClass = " + itm.getMetaClass() + "\n");
		app.writeToOutputWindow("Log", "\tERROR: " + itm.getName() + " is a Regular Port!" + "\n");
		return false;
	}

	@Override
	public boolean getShouldCallFromCG() {
		return false;
	}
}
