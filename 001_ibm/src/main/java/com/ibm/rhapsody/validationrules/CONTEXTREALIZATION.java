/*
 * Checks part properties whose class, as returned by getOfClass, carries the SystemContext
 * stereotype together with logical or physical, by looking at the part's dependencies. A logical
 * context part passes once one dependency has a stereotype named like the profile's realize
 * stereotype and points to an Actor. A physical context part passes once such a dependency points
 * to an Object whose other class carries the logical stereotype. All four stereotypes come from
 * SAIC_DE_ToolkitProfile, and each failure writes a heading, the part and the reason to the Log
 * tab before returning false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class CONTEXTREALIZATION extends RPExternalCheck {

	public CONTEXTREALIZATION(IRPExternalCheckRegistry chkReg) {
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
		// The cast relies on getMetaclasses returning "Object".
		IRPInstance part = (IRPInstance)ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        //Get list of stereotypes applied to this part's type
        IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile","Profile");
        IRPStereotype rlzSt = (IRPStereotype)SEkit.findNestedElementRecursive("realize", "Stereotype");
        IRPStereotype scSt = (IRPStereotype)SEkit.findNestedElementRecursive("SystemContext", "Stereotype");
        IRPStereotype logSt = (IRPStereotype)SEkit.findNestedElementRecursive("logical", "Stereotype");
        IRPStereotype phySt = (IRPStereotype)SEkit.findNestedElementRecursive("physical", "Stereotype");
        
        boolean isSysContext = false;   
        boolean isLogical = false;
        boolean isPhysical = false;

        IRPCollection stypes = part.getOfClass().getStereotypes();
        // Each stereotype sets at most one flag through the else-if chain, but a class carrying
        // both logical and physical ends with both flags true.
        for(int i=1; i<=stypes.getCount(); i++) {
            IRPStereotype myStype = (IRPStereotype)stypes.getItem(i);
            if(myStype.equals(scSt))
                isSysContext = true;
            else if(myStype.equals(logSt))
                isLogical = true;
            else if(myStype.equals(phySt))
                isPhysical = true;
        }
        
        
        
        // Parts whose class is not a system context pass untouched, as do system context parts
        // with neither logical nor physical.
        if(!isSysContext)
            return true;
        
        if((!isLogical) && (!isPhysical))
            return true;
        
        IRPCollection deps = part.getDependencies();
        // An empty dependency list fails before either branch, with a message covering both the
        // logical and the physical rule.
        if(deps.getCount() == 0) {
            //Part must at least realize something
            app.writeToOutputWindow("Log", "\n***Performed CONTEXTREALIZATION Check on Part:" + part.getName() + " - Owned by " + part.getOwner().getName() + "***\n");
            // Write part name
            app.writeToOutputWindow("Log",("\tPart = "+ part.getName()+"\n"));
            // Write part type name
            app.writeToOutputWindow("Log",("\tPart's owning block = "+ part.getOfClass().getName()+"\n"));
            app.writeToOutputWindow("Log","\tERROR: Part '"+part.getName()+"' has no realizations. Parts owned by logical system context blocks must realize one or more Actors;\n\t  Parts owned by a physical system context block must realize one or more part properties typed by logical blocks!\n\n");
            return false;
        }
        // Logical is tested first, so when both flags are set only the Actor rule applies.
        if(isLogical) {
            //Each part must realize at least one actor
            for(int i=1; i<=deps.getCount(); i++) {
                IRPDependency myDep = (IRPDependency)deps.getItem(i);
                IRPCollection depStypes = myDep.getStereotypes();
                for(int j=1; j<=depStypes.getCount(); j++) {
                    IRPStereotype myStype = (IRPStereotype)depStypes.getItem(j);
                    // The stereotype is matched by name here, not by equals, and the target's
                    // metaclass must be exactly "Actor". For example, dependencies «realize» to a
                    // Block and then «realize» to an Actor pass on the second, while a dependency
                    // to an Actor with no stereotypes never enters the inner loop.
                    if((myStype.getName().contentEquals(rlzSt.getName())) && (myDep.getDependsOn().getMetaClass().contentEquals("Actor")))
                        return true;
                }
            }
            // Reached only after every dependency and each of its stereotypes has been scanned
            // without a match.
            app.writeToOutputWindow("Log", "\n***Performed CONTEXTREALIZATION Check on Part:" + part.getName() + " - Owned by " + part.getOwner().getName() + "***\n");
            // Write part name
            app.writeToOutputWindow("Log",("\tPart = "+ part.getName()+"\n"));
            // Write part type name
            app.writeToOutputWindow("Log",("\tPart's owning block = "+ part.getOfClass().getName()+"\n"));
            app.writeToOutputWindow("Log","\tERROR: Part '"+part.getName()+"' is owned by a logical System Context block but does not realize (depends on) an Actor!\n\n");
            return false;
        } else if(isPhysical) {
            //Each part must realize at least one part property that is typed by a logical block
            for(int i=1; i<=deps.getCount(); i++) {
                IRPDependency myDep = (IRPDependency)deps.getItem(i);
                IRPCollection depStypes = myDep.getStereotypes();
                for(int j=1; j<=depStypes.getCount(); j++) {
                    IRPStereotype myStype = (IRPStereotype)depStypes.getItem(j);
                    // Only targets of metaclass "Object" are cast to IRPInstance on the next line,
                    // so targets of any other metaclass are skipped rather than cast.
                    if((myStype.getName().contentEquals(rlzSt.getName())) && (myDep.getDependsOn().getMetaClass().contentEquals("Object"))) {
                        IRPInstance myPart = (IRPInstance)myDep.getDependsOn();
                        // The target part's stereotypes come from its getOtherClass and are
                        // compared with equals against the logical stereotype. A «realize» to a
                        // part whose class is «logical» returns true; one whose class is only
                        // «physical» keeps the scan going.
                        IRPCollection pStypes = myPart.getOtherClass().getStereotypes();
                        for(int k=1; k<=pStypes.getCount(); k++) {
                            IRPStereotype myPstype = (IRPStereotype)pStypes.getItem(k);
                            if(myPstype.equals(logSt))
                                return true;
                        }
                    }
                }
            }
            // Reached when no realize dependency led to a logical-typed part, including when every
            // dependency points to an Actor.
            app.writeToOutputWindow("Log", "\n***Performed CONTEXTREALIZATION Check on Part:" + part.getName() + " - Owned by " + part.getOwner().getName() + "***\n");
            // Write part name
            app.writeToOutputWindow("Log",("\tPart = "+ part.getName()+"\n"));
            // Write part type name
            app.writeToOutputWindow("Log",("\tPart's owning block = "+ part.getOfClass().getName()+"\n"));
            app.writeToOutputWindow("Log","\tERROR: Part '"+part.getName()+"' is owned by a physical System Context block but does not realize (depends on) a part typed by logical blocks!\n\n");
            return false;            
        } else {
            //Should never get here, but just in case
        	app.writeToOutputWindow("Log", "\n***Performed CONTEXTREALIZATION Check on Part:" + part.getName() + " - Owned by " + part.getOwner().getName() + "***\n");
            // Write part name
            app.writeToOutputWindow("Log",("\tPart = "+ part.getName()+"\n"));
            app.writeToOutputWindow("Log","\tERROR: Part '"+part.getName()+"'... if owned by a logical system context block must realize one or more Actors;\n\t   Parts owned by a physical system context block must realize one or more part properties typed by logical blocks!\n\n");
            return false;
        }
	}

	public boolean getCompleteness()
	
	{
		return false;
	}

	public String getDomain()
	                             
	{
		return "DE - System Context Integrity";
	}

	public String getMetaclasses()
	                                  
	{
		// THIS IS THE METACLASS THAT I AM CHECKING AGAINST
		return "Object";
	}

	public String getName()
	                           
	{
		return "CONTEXTREALIZATION: All part properties owned by logical system context blocks must realize one or more use case elements... those owned by a physical system context block must realize one or more part properties typed by logical blocks";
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
		// Undoes the connect made in the constructor, so the check stops being registered.
		disconnect();
	}
}
