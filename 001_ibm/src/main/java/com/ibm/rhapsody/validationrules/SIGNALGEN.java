/*
 * Fails an event unless at least one of its base classifiers sits at the same abstraction level as
 * the event. The level comes from the name of each element's owner's owner:
 * C3_Functional_Architecture gives functional, C2_Context and C4_Logical_Architecture both give
 * logical, and C5_Physical_Architecture gives physical. An event with no base classifiers passes,
 * and a failure is logged with the event name.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SIGNALGEN extends RPExternalCheck {

	public SIGNALGEN(IRPExternalCheckRegistry chkReg){
		connect(chkReg);
	}

	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements) {

  IRPModelElement itm = ElementToCheck;
  IRPModelElement evOwn;
  IRPModelElement evOwnOwn;


  evOwn = itm.getOwner();
  evOwnOwn = itm.getOwner().getOwner();

  IRPCollection baseClsList;
  int s;
  IRPModelElement elmt;
  IRPModelElement elmtOwn;
  IRPModelElement elmtOwnOwn;

  IRPApplication app;

  Boolean evFunctionalSt = false;
  Boolean evLogicalSt = false;
  Boolean evPhysicalSt = false;

  Boolean elmtFunctionalSt = false;
  Boolean elmtLogicalSt = false;
  Boolean elmtPhysicalSt = false;

  app = RhapsodyAppServer.getActiveRhapsodyApplication();



  // Only the owner's owner is consulted. Any other name at that position leaves all three event
  // flags false, and then the event cannot pass once it has a base classifier.
  if (evOwnOwn.getName().contentEquals("C3_Functional_Architecture"))
  {
  	  evFunctionalSt = true;
  }
  else if (evOwnOwn.getName().contentEquals("C2_Context"))
  {
	  evLogicalSt = true;
  }
  else if (evOwnOwn.getName().contentEquals("C4_Logical_Architecture"))
  {
  	  evLogicalSt = true;
  }
  else if (evOwnOwn.getName().contentEquals("C5_Physical_Architecture"))
  {
  	  evPhysicalSt = true;
  }


  // The cast assumes the event is a classifier, which is how its base classifiers are reached.
  baseClsList = ((IRPClassifier)itm).getBaseClassifiers();
  if (baseClsList.getCount() == 0) return true;


  for (s = 1; s <= baseClsList.getCount(); s++) {
	elmt = (IRPModelElement)baseClsList.getItem(s);

	elmtOwn = elmt.getOwner();
	elmtOwnOwn = elmt.getOwner().getOwner();

	// The base classifier flags are never reset, so each iteration tests the event's level against
	// every level seen so far. For example, an event under C4_Logical_Architecture with a base
	// under C2_Context passes, while one whose only base is under C5_Physical_Architecture falls
	// through to the error.
	if (elmtOwnOwn.getName().contentEquals("C3_Functional_Architecture"))
	{
		elmtFunctionalSt = true;
	}
	else if (elmtOwnOwn.getName().contentEquals("C2_Context"))
	{
		elmtLogicalSt = true;
	}
	else if (elmtOwnOwn.getName().contentEquals("C4_Logical_Architecture"))
	{
		elmtLogicalSt = true;
	}
	else if (elmtOwnOwn.getName().contentEquals("C5_Physical_Architecture"))
	{
		elmtPhysicalSt = true;
	}
	//passes as soon as a base classifier is at the same level of abstraction as the event

	if (evFunctionalSt && elmtFunctionalSt)
	{
		return true;
	}
	else if (evLogicalSt && elmtLogicalSt)
	{
		return true;
	}
	else if (evPhysicalSt && elmtPhysicalSt)
	{
		return true;
	}

  }

  app.writeToOutputWindow("Log", "\n***Performed SIGNALGEN Check on event: " + itm.getName() + " -Owned by " + itm.getOwner().getName() + "***\n");
  app.writeToOutputWindow("Log", "\tEvent name =  " + itm.getName() + "\n");





  app.writeToOutputWindow("Log", "\tERROR: Event " + itm.getName() + "\n\n");
  return false;
 }

	public boolean getCompleteness() {
		return true;
	}

	public String getDomain() {
		return "DE - Structural Integrity";
	}

	public String getMetaclasses() {
		return "Event";
	}

	public String getName() {
		return "SIGNALGEN: This event has one or more general classifiers at different levels of abstraction (used in both logical and phyiscal architeectures).  Use realization relationship to map between levels of abstraction instead.";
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
