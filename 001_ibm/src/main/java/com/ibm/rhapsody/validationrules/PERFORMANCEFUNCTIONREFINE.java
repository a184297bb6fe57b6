package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;

import java.util.List;

/**
 * Check on requirements. A requirement stereotyped "performance" passes when one of its
 * dependencies is stereotyped "refine" and points to a requirement stereotyped "functional".
 */
public class PERFORMANCEFUNCTIONREFINE extends RPExternalCheck {
	public PERFORMANCEFUNCTIONREFINE ( IRPExternalCheckRegistry chkReg ) {
		connect ( chkReg );
	}
	
  // The "check" method performs the check of the element passed to it.
  // If the element is invalid (i.e, failed the check), the method should return "false".
  // If the element passed the check, the method should return "true".
  public boolean check( IRPModelElement ElementToCheck, IRPCollection FailedElements )
  {
		IRPRequirement req = (IRPRequirement) ElementToCheck;
		
		// Starts as a pass, so a requirement with no stereotypes returns true before any
		// dependency is read.
		boolean isNotPerformanceReq = true;
		List <IRPStereotype> stypes = req.getStereotypes().toList();
		if (stypes.isEmpty()) return(isNotPerformanceReq);
		for(IRPStereotype myStype: stypes) {
			if(!myStype.getName().contentEquals("performance")) {
				continue;
			}
			// Once a "performance" stereotype is seen, the result is a fail unless a qualifying
			// refine dependency is found below.
			isNotPerformanceReq = false;
			List <IRPDependency> deps = req.getDependencies().toList();
			for ( IRPDependency myDep: deps) {
				List <IRPStereotype> dstypes = myDep.getStereotypes().toList();
				for (IRPStereotype myDstype: dstypes) {
					// The metaclass test comes before the IRPRequirement cast on the next line.
					// Refine dependencies that point to other element kinds are skipped without a
					// cast.
					if(myDstype.getName().contentEquals("refine") && myDep.getDependsOn().getMetaClass().contentEquals("Requirement")) {
						IRPRequirement owner = (IRPRequirement) myDep.getDependsOn();
						List <IRPStereotype> ostypes = owner.getStereotypes().toList();
						for (IRPStereotype myOstype: ostypes) {
							if(myOstype.getName().contentEquals("functional")) {
								// The first qualifying dependency ends the check, so the remaining
								// dependencies and stereotypes are not read.
								return (true);  // found it 
							}
						}
					}
				}
			}
		}
		
		
	  	return (isNotPerformanceReq);
  }
  
  // The "getMetaclasses" method returns the metaclasses this
  // external check can handle. Metaclass names should be
  // comma-delimited, e.g. "Class, Activity, Actor, 
  // UseCase, Requirement"
  public String getMetaclasses()
  {
    return (("Requirement"));
  }
  
  // The "getDomain" method returns the domain this external
  // check belongs to
  public String getDomain()
  {
    return (("DE - Requirements"));
  }
  
  // The "getCompleteness" method should return "true" 
  // if this external check can guarantee that for each
  // element that is supposed to be checked, the "check"
  // method will be called.
  // If this external check may fail to call "check" on
  // certain elements that are supposed to be checked, 
  // the method should return "false"
  public boolean getCompleteness()
  {
    // false tells the framework that not every requirement is guaranteed a call to check.
    return (false);
  }
  
  // The "getName" method returns the name of this external check.
  // This is the name the user will see in the properties tab. 
  public String getName()
  {
    return (("PERFORMANCEFUNCTIONREFINE: Performance Requirements must refine one or more functional requirements"));
  }
  
  // The "getSeverity" method returns the severity of this external check or ""
  public String getSeverity()
  {
    return (("Error"));
  }
  
  // The "getShouldCallFromCG" method returns a boolean determining if or not the 
  // element should be checked during code-generation as well.
  // Code-generation performance is better if this method returns "false"
  public boolean getShouldCallFromCG()
  {
    return (false);
  }
  
  // The "doExit" method is used to make any final clean up
  // activities that may be needed (i.e, not in real-time)
  // when Rhapsody shuts down.
  public void doExit()
  {
    // Disconnect from framework:
    disconnect ( );
  }
  
}
