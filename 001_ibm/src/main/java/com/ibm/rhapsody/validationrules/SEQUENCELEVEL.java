/*
 * Rejects a sequence diagram whose lifelines mix classes stereotyped "physical" with classes
 * stereotyped "logical". Every classifier role nested in the diagram is scanned. A role counts
 * only if it carries a "Lifeline" stereotype, has a formal classifier and has the role type CLASS;
 * the first physical or logical stereotype on that classifier then sets the matching diagram-wide
 * flag. The diagram fails, with a log entry, only when both flags end up set.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPClassifierRole;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPSequenceDiagram;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SEQUENCELEVEL extends RPExternalCheck {

	public SEQUENCELEVEL(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck,
		  IRPCollection FailedElements) {

      IRPApplication app;
	  IRPSequenceDiagram sd;

	  boolean hasPhysical = false;
	  boolean hasLogical = false;

	  app = RhapsodyAppServer.getActiveRhapsodyApplication();

	  sd = (IRPSequenceDiagram)ElementToCheck;

	  //Get all the lifelines in the diagram.
	  IRPCollection lns = sd.getNestedElementsByMetaClass("ClassifierRole",1);


      // The flags are never reset between lifelines, so one physical lifeline and one logical
      // lifeline anywhere in the diagram are enough. For example, lifelines typed by class A
      // «physical» and class B «logical» fail the check.
      for (int i = 1; i <= lns.getCount(); i++) {
		  //for each lifeline
		  IRPClassifierRole cr = (IRPClassifierRole)lns.getItem(i);

		  //classify the lifeline by the stereotypes of its formal classifier
		  IRPCollection stypes = cr.getStereotypes ();
		  SEQnamedStereotypeCheck:
              for (int j = 1; j <= stypes.getCount(); j++)
		      {
			    IRPStereotype myStype = (IRPStereotype)stypes.getItem (j);
			    if (myStype.getName().contentEquals("Lifeline"))
			    {
						if (cr.getFormalClassifier() == null)
						{
							//no formal classifier to inspect
							break SEQnamedStereotypeCheck;
						}

						String fr = cr.getRoleType();

						if (fr.contentEquals("CLASS"))
						{
							IRPClassifier cls = cr.getFormalClassifier();
							IRPCollection cStypes = cls.getStereotypes();

							for (int k = 1; k <= cStypes.getCount(); k++)
							{
								IRPStereotype mycStype = (IRPStereotype)cStypes.getItem(k);
								if (mycStype.getName().contentEquals("physical"))
								{
									hasPhysical = true;
									// The labeled break leaves only the stereotype loop of the
									// current role, so scanning moves on to the next lifeline. A
									// classifier stereotyped both physical and logical counts only
									// as whichever stereotype appears first.
									break SEQnamedStereotypeCheck;
								}
								else if (mycStype.getName().contentEquals("logical"))
								{
									hasLogical = true;
									break SEQnamedStereotypeCheck;
								}

							}
						}

					}
		  }

     }

     // Diagrams with no classified class lifelines, or with only one kind, leave at least one flag
     // false and pass without logging.
     if (hasPhysical && hasLogical) {
		 app.writeToOutputWindow("Log", "\n\n***Performed SEQUENCELEVEL Check on Sequence Diagram: " + sd.getName() + " -Owned by: " + sd.getOwner().getName() + "***\n");
		 app.writeToOutputWindow("Log", "\tERROR: Sequence Diagram " + sd.getName() + " has has both logical and physical lifelines! Don't mix logical and physical lifelines in the same diagram.\n");
		 return false;
	 } else
	     return true;
  }

	public boolean getCompleteness() {
		return false;
	}

	public String getDomain() {
		return "DE - Sequence Diagram Integrity";
	}

	public String getMetaclasses() {
		return "SequenceDiagram";
	}

	public String getName() {
		return "SEQUENCELEVEL: Sequence diagrams may not mix physical and logical lifeline types";
	}

	public String getSeverity() {
		return "Error";
	}

	public boolean getShouldCallFromCG() {
		return false;
	}

	public void doExit() {
		disconnect();
	}
 }
