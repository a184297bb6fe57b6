/*
 * Validation check on verification dependencies. It looks at the dependent end, which is the
 * source, and passes only when that source is an activity diagram or an operation carrying the
 * TestCase stereotype from the toolkit profile in the active project. A source of any other
 * metaclass fails, and four log lines name the verification, the source and the source's
 * metaclass.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProfile;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * VERIFYSOURCE Validation Rule 
 * 
 * Description:
 * This rule will ensure that the source model elements for verification relationships are operations or activity.
 * 
 */
public class VERIFYSOURCE extends RPExternalCheck 
{		
		public VERIFYSOURCE(IRPExternalCheckRegistry chkReg)
		{
			connect(chkReg);
		}
		
		
		public boolean getCompleteness()
		{
			return false;
		}

		
		public String getDomain()
		{
			return "DE - Requirements";
		}

		
		public String getMetaclasses()
		{
			// Limits the check to verification elements, which check then casts to IRPDependency
			// to reach the source.
			return "verification";
		}

		
		public String getName()
		{
			return "VERIFYSOURCE: Only artifacts or operations/activities (with " +
					"applied TestCase stereotype) may be used as the source of verify relationships.";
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

		
		public boolean check(IRPModelElement ElementToCheck,
				IRPCollection FailedElements) 
		{
			IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
			IRPModelElement itm = (IRPModelElement)ElementToCheck;
			// The profile and its TestCase stereotype are looked up by name on every call, with
			// the profile searched recursively through the active project.
			IRPProfile SEkit = (IRPProfile)app.activeProject().findNestedElementRecursive("SAIC_DE_ToolkitProfile", "Profile");
			IRPStereotype tcSt = (IRPStereotype)SEkit.findNestedElementRecursive("TestCase", "Stereotype");
		    //Get verification source element
		    IRPModelElement sc = ((IRPDependency)itm).getDependent();
		    if (sc.getMetaClass().contentEquals("ActivityDiagram")||sc.getMetaClass().contentEquals("Operation"))
		    {
		    	//Check for TestCase stereotype
		        IRPCollection stList = sc.getStereotypes();
		        for ( int i = 1; i<= stList.getCount(); i++)
				{
					IRPStereotype st = (IRPStereotype)stList.getItem(i);
					// Each stereotype on the source is compared with equals against the toolkit's
					// TestCase stereotype, not matched by its name.
					if (st.equals(tcSt))
					{
						return true;
					}
				}
				// An activity diagram or operation that lacks the stereotype fails here without
				// writing anything to the output window.
				return false;
		    }
		    else
		    {
		       	app.writeToOutputWindow("Log", "\n\n***Performed VERIFYSOURCE Check on Verification:"+itm.getName()+" -Owner "+itm.getOwner().getName()+"***\n");
			    app.writeToOutputWindow("Log", "\tVerification = "+itm.getName()+"\n");
			    app.writeToOutputWindow("Log", "\tSource Name = "+sc.getName()+", Source MetaClass = "+sc.getMetaClass()+"\n");
			    app.writeToOutputWindow("Log", "\tERROR: "+itm.getName()+ " does not have an activity or operation as its source!\n");
		    	
		    	return false;
		    }
		}



}
