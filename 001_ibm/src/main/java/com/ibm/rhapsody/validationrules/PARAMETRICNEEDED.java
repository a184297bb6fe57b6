/*
 * Fails a block that owns a constraint property but has no parametric diagram. check gathers the
 * block's nested Object elements and its ObjectModelDiagrams, then looks up the ConstraintProperty
 * stereotype inside the project's SysML profile. The block is marked as having a constraint
 * property when any nested object carries that stereotype. hasParametricDiagram then scans the
 * diagrams for one whose user-defined metaclass is "Parametric Diagram". A failure is logged to
 * the Log tab and returned as false.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class PARAMETRICNEEDED extends RPExternalCheck
{
 /*
 The constructor.
  */
public PARAMETRICNEEDED(IRPExternalCheckRegistry chkReg)
  {
        connect(chkReg);
  }

public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
  {
      IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
      IRPClass blk = (IRPClass) ElementToCheck;
      IRPCollection cpList = blk.getNestedElementsByMetaClass("Object", 0);
      // A block with no nested objects cannot own a constraint property, so it passes before the
      // profile lookup.
      if(cpList.getCount() == 0)
      {
          return true;
      }
      // The stereotype is fetched on every call from the SysML profile of the active project and
      // is compared by equals below.
      IRPStereotype cpSt = (IRPStereotype)app.activeProject().findNestedElementRecursive("SysML", "Profile").findNestedElementRecursive("ConstraintProperty","Stereotype");
      IRPCollection pdList = blk.getNestedElementsByMetaClass("ObjectModelDiagram", 0);

      boolean hasCPflag = false;
      for (int i = 1; i <= cpList.getCount(); i++)
      {
        IRPModelElement elmt = (IRPModelElement)cpList.getItem(i);
        IRPCollection stList = elmt.getStereotypes();
        // The break leaves only this inner loop. The outer loop keeps going, but hasCPflag stays
        // true once it is set.
        for(int j=1; j<= stList.getCount();j++)
        {
            IRPStereotype st = (IRPStereotype)stList.getItem(j);
            if(st.equals(cpSt))
            {
                hasCPflag = true;
                break;
            }

        }
          if (stList.equals(cpSt))
            {
                break;
            }

      }
      // Fails only when a constraint property exists and the block holds no ObjectModelDiagram
      // that is a Parametric Diagram.
      if(!hasParametricDiagram(pdList) && hasCPflag)
      {
          app.writeToOutputWindow("Log", "\n\n***Performed PARAMETRICNEEDED on Block: " + blk.getName() + "***\n");
          app.writeToOutputWindow("Log", "\tBlock Name = " + blk.getName() + "\n");
          app.writeToOutputWindow("Log", "\tERROR: Block" + blk.getName() + " must have a Parametric Diagram since it has Constraint Properties!" + "\n");
          return false;
      }
      return true;
  }
  /**
   * Returns true on the first diagram whose user-defined metaclass equals "Parametric Diagram"
   * exactly. An empty collection, or one holding only plain object model diagrams, gives false,
   * and the block then fails if it has a constraint property.
   */
  private boolean hasParametricDiagram(IRPCollection diagrams)
  {
      for (int i = 1; i <= diagrams.getCount(); i++)
      {
          IRPModelElement d = (IRPModelElement)diagrams.getItem(i);
          if ("Parametric Diagram".equals(d.getUserDefinedMetaClass()))
          {
              return true;
          }
      }
      return false;
  }
  public boolean getCompleteness()
  {
      return true;
  }
  public String getDomain()
  {
  	return "DE - Parametric Integrity";
  }
  public String getMetaclasses()
  {
  	return "Block";
  }
  public String getName()
  {
  	return "PARAMETRICNEEDED: Blocks that own constraint properties must have parametric diagrams.";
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
