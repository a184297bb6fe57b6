package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPHyperLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Checks Requirements and HyperLinks that carry the "source content" stereotype for default names.
 * All other elements pass.
 */
public class SRCCNT extends
        RPExternalCheck {
    public SRCCNT(IRPExternalCheckRegistry chkReg) {
        connect(chkReg);
    }

    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {
        // Element Type = Requirement, HyperLink     Severity = Error    Stereotype = source content
    	IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
    	IRPModelElement itm = ElementToCheck;
    	// An element that is neither a requirement nor a hyperlink falls through to the final
    	// return true.
    	if (itm instanceof IRPRequirement) {

    		//get stereotypes and check to see if empty
    		IRPCollection stypes = ((IRPRequirement) itm).getStereotypes();
    		// With no stereotypes there is nothing to check, so the element passes.
    		if (stypes.getCount() == 0) {
    			return true;
    		}
    		// The first stereotype named "source content" decides the result, because both
    		// branches return. Stereotypes after it are not examined.
    		for (int i=1; i<=stypes.getCount(); i++ ) {
    			IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
    			if (myStype.getName().contentEquals("source content")) {
    				if (itm.getName().startsWith("requirement_")) {
            			// "requirement_" is 12 characters, so index 12 is the first character
            			// after it. "requirement_" alone and "requirement_main.c" pass, while
            			// "requirement_7" fails.
            			char [] c = itm.getName().toCharArray();
                    	//A default name is "requirement_" followed by a digit
            			if (c.length <= 12 || !(Character.isDigit(c[12]))) {
            				return true;
            			}
            		app.writeToOutputWindow("Log","\n\n***Performed SRCCNT Check on <source content> requirement:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
                    app.writeToOutputWindow("Log","\tSource Content Name = "+itm.getName()+"\n");
                    app.writeToOutputWindow("Log","\tERROR: Source Content '"+itm.getName()+"' has a default name. Source Content requirements must be named with the file name it represents\n");
            			return false;
    		}
    				else return true;
            	}
    		}
    	}
    	else if (itm instanceof IRPHyperLink) {

    		//get stereotypes and check to see if empty
    		IRPCollection stypes = itm.getStereotypes();
    		// For hyperlinks the URL is checked for the default form, not the element name.
    		IRPHyperLink link = (IRPHyperLink) itm;
    		if (stypes.getCount() == 0) {
    			return true;
    		}
    		for (int i=1; i<=stypes.getCount(); i++ ) {
    			IRPStereotype myStype = (IRPStereotype) stypes.getItem(i);
    			if (myStype.getName().contentEquals("source content")) {
    				if (link.getURL().startsWith("hyperlink_")) {
            			// "hyperlink_" is 10 characters, so index 10 follows the prefix.
            			// "hyperlink_2" fails, while "hyperlink_" alone passes.
            			char [] c = link.getURL().toCharArray();
                    	//A default link is "hyperlink_" followed by a digit
            			if (c.length <= 10 || !(Character.isDigit(c[10]))) {
            				return true;
            			}
            		app.writeToOutputWindow("Log","\n\n***Performed SRCCNT Check on <source content> requirement:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
                    app.writeToOutputWindow("Log","\tSource Content Hyperlink name = "+link.getName()+"\n");
                    app.writeToOutputWindow("Log","\tERROR: Source Content '"+link.getName()+"' has a default name. Source Content hyperlinks must not have a default link\n");
            			return false;
    		}
    				else return true;
            	}
    		}
    	}
    	// Reached for other element types and for elements without a "source content" stereotype.
    	return true;
    }

    /**
    * Disconnects this check from the check registry.
    */
    public void doExit() {
        disconnect();
    }

    /**
    * @return this external check name
    */
    public String getName() {
        return "SRCCNT: All source content must have a file name (if of type requirement) or be a hyperlink";
    }

    /**
	*  @return metaclasses for which this external check is executed
	*/
    public String getMetaclasses() {
        // Both metaclasses are listed in one comma-separated string, which is why check tests the
        // element type with instanceof.
        return "Requirement, HyperLink";
    }

    /**
     * @return true  if call from consistency graph is enabled by default
     *         false if call from consistency graph is disabled by default
     */
    public boolean getShouldCallFromCG() {
        return false;
    }

    /**
    * @return this check's domain name
    */
    public String getDomain() {
        return "DE - Completeness";
    }

    /**
    * @return this check's severity (e.g. "Info/Warning/Error")
    */
    public String getSeverity() {
        return "Error";
    }

    /**
    * @return this check's completeness setting
    */
    public boolean getCompleteness() {
        return true;
    }

}
