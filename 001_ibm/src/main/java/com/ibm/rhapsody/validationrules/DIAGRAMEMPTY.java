package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDiagram;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPExternalCheck;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Warns when a diagram holds too few elements. The threshold depends on the kind of diagram.
 */
public class DIAGRAMEMPTY extends RPExternalCheck
{
	public DIAGRAMEMPTY(IRPExternalCheckRegistry chkReg)
	{
		// -- perform connect
		connect(chkReg);
	}

	/**
	* This method is called when Rhapsody wants to check
	* a specific ModelElement that matches the
	* meta-classes chosen to this ExternalCheck
	* when its created. 
	*
	* @param ElementToCheck IRPModelElement
	* @param FailedElements IRPCollection
	*/
	public boolean check(IRPModelElement ElementToCheck, IRPCollection FailedElements)
	{
		IRPStatechart stm;
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();

		IRPModelElement elmt = ElementToCheck;

		// Flowcharts are kept out of this branch so that they get their own, higher threshold
		// below.
		if(elmt instanceof IRPStatechart && !(elmt instanceof IRPFlowchart))
		{
			stm = (IRPStatechart) elmt;
			IRPCollection elmts = stm.getElementsInDiagram();

			for (int i = 1; i <= elmts.getCount(); i++)
			{	
			
			}

			// A statechart with 0 or 1 elements counts as empty, so at least 2 elements are needed
			// to pass.
			if (elmts.getCount() <= 1)
			{
				app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMEMPTY Check on statemachine:"+stm.getName()+" -Owner "+stm.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tstatemachine = " + stm.getName()+"\n");
				app.writeToOutputWindow("Log", "\tstatemachine Metaclass = " + stm.getMetaClass()+"\n");
				app.writeToOutputWindow("Log", "\tWARNING: statemachine "+stm.getName()+" is empty!\n");
					
				return false;
			}		
			else
				return true;
		}


		if(elmt instanceof IRPFlowchart)
		{
			IRPFlowchart act = (IRPFlowchart) elmt;
			IRPCollection elmts = act.getElementsInDiagram();

			for (int i = 1; i <= elmts.getCount(); i++)
			{}

			// An activity diagram with up to 2 elements counts as empty, so at least 3 elements
			// are needed to pass.
			if (elmts.getCount() <= 2)
			{
				app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMEMPTY Check on activity diagram:"+act.getName()+" -Owner "+act.getOwner().getName()+"***\n");
				app.writeToOutputWindow("Log", "\tActivity Diagram = " + act.getName()+"\n");
				app.writeToOutputWindow("Log", "\tActivity Diagram Metaclass = " + act.getMetaClass()+"\n");
				app.writeToOutputWindow("Log", "\tWARNING: Activity Diagram "+act.getName()+" is empty!\n");

				return false;
			}	
			else
				return true;
		}
		
		// get the diagram of interest....
		IRPDiagram dgm = (IRPDiagram)ElementToCheck;

		// get the number, if any, or items in the diagram
		IRPCollection elmts = dgm.getElementsInDiagram();
		
		// does this diagram contain any items?
		if (elmts.getCount() == 0)
		{
			// Every other listed kind fails only with zero elements, and a single element is
			// enough to pass. The cast to IRPDiagram above assumes every such kind is a diagram.
			app.writeToOutputWindow("Log", "\n\n***Performed DIAGRAMEMPTY Check on diagram:"+dgm.getName()+" -Owner "+dgm.getOwner().getName()+"***\n");
			app.writeToOutputWindow("Log", "\tDiagram = " + dgm.getName()+"\n");
			app.writeToOutputWindow("Log", "\tDiagram Metaclass = " + dgm.getMetaClass()+"\n");
			app.writeToOutputWindow("Log", "\tWARNING: Diagram "+dgm.getName()+" is empty!\n");
				
			return false;
		}
		
		return true;
	}

	/**
	* Do we turn this ExternalCheck ON?
	* @return true ON; false OFF
	*/
	public boolean getCompleteness()
	{
		return true;
	}

	/**
	* Get the domain
	* @return the domain
	*/
	public String getDomain()
	{
		return "DE - Completeness";
	}

	/**
	* Get the metaclasses
	* @return the metaclasses
	*/
	public String getMetaclasses()
	{
		// Names in this comma-separated list decide which elements reach check(). Each one must be
		// usable through the casts there.
		return "Statechart,Block Definition Diagram,Internal Block Diagram,Package Diagram,Parametric Diagram,Requirements Diagram,UseCaseDiagram,ActivityDiagram,SequenceDiagram";
	}

	/**
	* Get the name of the check
	* @return the name of the check
	*/
	public String getName()
	{
		return "Empty Diagram";
	}

	/**
	* Get the severity
	* @return the severity
	*/
	public String getSeverity()
	{
		return "Warning";
	}

	/** 
	* 
	* @see com.telelogic.rhapsody.core.RPExternalCheck#getShouldCallFromCG()
	*/
	public boolean getShouldCallFromCG() {
		return false;
	}

	/**
	* Call back closing stage
	* Perform any cleanup
	*/
	public void doExit()
	{
		disconnect();
	}
}
