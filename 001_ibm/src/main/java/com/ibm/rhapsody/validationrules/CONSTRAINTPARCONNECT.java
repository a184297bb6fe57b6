package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Check on constraint properties. When the property's other class carries the SysML
 * ConstraintBlock stereotype, it logs each constraint parameter's relations and in/out links to
 * the Log pane.
 */
public class CONSTRAINTPARCONNECT extends RPExternalCheck
{

    /**
     * Registers this check with the registry; doExit undoes it with disconnect.
     */
    public CONSTRAINTPARCONNECT(IRPExternalCheckRegistry chkReg)
    {
        connect(chkReg);
    }

    /**
     * Every path returns true and FailedElements is never touched, so this check never fails an
     * element; its only effect is the log output.
     */
    public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)

    {
        IRPModelElement itm = ElementToCheck;
        IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
        app.writeToOutputWindow("Log", "\n\n***Performing CONSTRAINTPARCONNECT Check on Constraint Property:" + itm.getName() + 
                " -Owned by: " + itm.getOwner().getName() + "***\n" );
       
        // GET THE SYSML PROFILE
        IRPProfile SysMLprofile = (IRPProfile) app.activeProject().findNestedElementRecursive("SysML", "Profile");
        // Stereotypes are matched by identity with this SysML profile stereotype, so a same-named
        // stereotype from another profile does not count.
        IRPStereotype stCB = (IRPStereotype) SysMLprofile.findNestedElementRecursive("ConstraintBlock", "Stereotype");
        // GET THE BLOCK THAT TYPES THIS PROPERTY
        // the other class of the property's relation is the block that types it
        boolean hasCBstFlag = false;
        // The element is cast to IRPRelation, and the other class is taken as the block typing the
        // property.
        IRPModelElement tp = ((IRPRelation) itm).getOtherClass();
        if (tp == null) return true;
        app.writeToOutputWindow("Log",("\t   Other class: "+ tp.getMetaClass()+"\n"));
        app.writeToOutputWindow("Log",("\t   Other class name: "+ tp.getName()+"\n"));
        if (tp.equals(itm))
        {
            app.writeToOutputWindow("Log",("\t   Type is : "+ tp.getName()+"\n"));
        }
        // GET LIST OF STEREOTYPES FROM THE ABOVE BLOCK
        IRPCollection stListTp = tp.getStereotypes();
        // Rhapsody collections are 1-based, hence the loop runs from 1 to getCount inclusive.
        for (int i = 1; i <= stListTp.getCount(); i++)
        {
            IRPStereotype stTp = (IRPStereotype) stListTp.getItem(i);
            // ITERATE THE STEREOTYPE LIST OF THE BLOCK, IF YOU FIND THE "ConstraintBlock"
            // THEN SET THE FLAG TO TRUE TO SIGNIFY WE HAVE FOUND IT
            if (stTp.equals(stCB))
            {
                hasCBstFlag = true;
                break;
            }
        } // end for loop, finished iterating thru all the stereotypes of the typing block
        // if the flag is not set for CB, finish the check and exit with true boolean
        if (hasCBstFlag == false) return true;
        // at this point, we know the constraint property is typed by a constraint block
        // log the relations and links of each constraint parameter of that block
        IRPCollection CPlist = tp.getNestedElementsByMetaClass("SysMLPort", 0);
        // Only SysMLPort elements nested directly in the block are taken as constraint parameters.
        for (int j = 1; j <= CPlist.getCount(); j++)
        {
            IRPModelElement CPitem = (IRPModelElement) CPlist.getItem(j);
            
            // Relations are read only when the element is an IRPClassifier; the IRPInstance casts
            // below throw ClassCastException if the object lacks that interface.
            IRPCollection relList = (CPitem instanceof IRPClassifier) ? ((IRPClassifier) CPitem).getRelations() : app.createNewCollection();
            app.writeToOutputWindow("Log", ("number of RELATIONS: "+ relList.getCount()+"\n"));
            for(int k=1; k<=relList.getCount(); k++)
            {
                IRPModelElement relation = (IRPModelElement) relList.getItem(k);
                app.writeToOutputWindow("Log", ("\t RELATION IS: "+ relation.getName()+ "    "+relation.getMetaClass()+"\n"));
               
            }
           
            app.writeToOutputWindow("Log", ("\t item is: "+ CPitem.getName()+"\n"));
            IRPCollection InLinkList = ((IRPInstance) CPitem).getInLinks();
            for(int s=1; s<=InLinkList.getCount(); s++)
            {
                IRPModelElement inElmt = (IRPModelElement)InLinkList.getItem(s);
                app.writeToOutputWindow("Log", ("\t\t\t IN ITEM IS: "+ inElmt.getName()+"\n"));
            }
            IRPCollection OutLinkList = ((IRPInstance) CPitem).getOutLinks();
            for(int t=1; t<=OutLinkList.getCount(); t++)
            {
                IRPModelElement outElmt = (IRPModelElement)OutLinkList.getItem(t);
                app.writeToOutputWindow("Log", ("\t\t\t OUT ITEM IS: "+ outElmt.getName()+"\n"));
            }
        }
        
        return true;
    }

    public boolean getCompleteness()

    {
        return false;
    }

    public String getDomain()

    {
        return "DE - Parametric Integrity";
    }

    public String getMetaclasses()

    {
        // THIS IS THE METACLASS THAT I AM CHECKING AGAINST
        return "ConstraintProperty";
    }

    public String getName()

    {
        return "CONSTRAINTPARCONNECT: If a contraint block is used to type a constraint property its constraint parameters must be connected with binding connectors on a parametric diagram.";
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
}
