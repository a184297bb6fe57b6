/*
 * Validates one model tag. A tag passes at once when its type name is empty and it is named
 * realization, or when it comes from a profile. Otherwise it fails when its name is tag_ followed
 * by nothing or by a digit, or when its value or description is empty. A failure writes the tag's
 * name, owner, type, value and description to the Log output window and returns false, and
 * FailedElements is never touched. The getters return fixed strings and flags that describe the
 * check, and the constructor calls connect with the registry it is given.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class TAGDEFINITION extends RPExternalCheck
{
	public TAGDEFINITION(IRPExternalCheckRegistry chkReg)
    {
	connect(chkReg);
    }

    /**
     * The element is cast to IRPTag without a type test, so this relies on the check being called
     * only for the Tag metaclass that getMetaclasses returns. isComplete starts true and each
     * failing rule clears it; no later step sets it back.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
    {
        IRPTag itm = (IRPTag)ElementToCheck;
        IRPApplication app       = RhapsodyAppServer.getActiveRhapsodyApplication();
        String tagValue = itm.getValue();
        boolean isComplete = true;
        
        // This early exit skips every later rule, including the profile test.
        if (itm.getType().getName().isEmpty() && itm.getName().contentEquals("realization"))
        	return true;
        
        //only validate local tags, not the ones that come from a profile
        if (itm.getFromProfile() != null)
        	return true;
        
        //  don't validate tags that have a custom name
        if (itm.getName().startsWith("tag_"))
         {
         	char[] c = itm.getName().toCharArray();

         	//make sure that the string is at least 5 charecters long
         	if (c.length <= 4)
         		isComplete=false;
         	else
         		//fail if the charecter after the "tag_" prefix is a digit
         		if (Character.isDigit(c[4]))
         			isComplete=false;
         }
        
        
        
        //make sure that the tag has a value and description
        if (tagValue.isEmpty() || itm.getDescription().isEmpty())
        	isComplete=false;
        
               if ( isComplete == false)
        {
        	//Log the failed check
            app.writeToOutputWindow("Log", "\n\n***Performed TAGDEFINITION Check on Tag:" +
                    itm.getName() +
                    " -Owner " +
                    itm.getOwner().getName()+
                    "***\n");
            app.writeToOutputWindow("Log","\tTag = "+itm.getName()+"\n");
            app.writeToOutputWindow("Log","\tTag Type = "+itm.getType().getName()+"\n");
            app.writeToOutputWindow("Log","\tTag Value= "+itm.getValue()+"\n");
            app.writeToOutputWindow("Log","\tTag description = "+itm.getDescription()+"\n");
            app.writeToOutputWindow("Log","\tERROR: Tag '"+itm.getName()+
                    "' must have a value and description defined and not have a default name! (applies to user defined local tags only)"+"\n");

        	return false;
        }

       

        return true;
    }

    public boolean getCompleteness() {
        return true;
    }

    public String getDomain() {
        return "DE - Completeness";
    }

    public String getMetaclasses()
   {
         return "Tag";
    }

    public String getName()
    {
        return "TAGDEFINITION: All tags must be defined (i.e. they must have a type and a value and no default name)";
    }

    public String getSeverity()
    {
        return "Error";
    }

    public boolean getShouldCallFromCG() {
		return false;
   }
	
	public void doExit()
	{
		this.disconnect();
    }

}
