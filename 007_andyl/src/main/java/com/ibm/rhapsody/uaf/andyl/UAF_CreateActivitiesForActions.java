/*
 * Links each reference-activity action on an activity diagram to an activity diagram that has the
 * action's name, creating one under the diagram's owning package or class when none exists, and
 * then saves the model. The input is either one selected diagram or every flowchart nested under a
 * selected package. processSelection calls processDiagram for each diagram. processDiagram sets
 * theDiagram through checkDiagramType, opens log files, resolves the owner and the stereotypes,
 * gathers the actions, and passes each one to processAction. The fields theDiagram, thePackage,
 * theClass, the two stereotypes and logger are shared state that is overwritten for every diagram,
 * so these steps must run in that order. When an existing reference points at something other than
 * an activity, traceReferences follows the chain of reference actions to find a target, and every
 * action it recorded is then repointed to that target.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.ibm.rhapsody.updm.andyl.CommonUAFTools;
import com.ibm.rhapsody.updm.andyl.XML_Reader;
import com.telelogic.rhapsody.core.IRPActivityDiagram;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.RPStereotype;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class UAF_CreateActivitiesForActions 
{
	IRPApplication rpApp;
	IRPProject rpy;
	IRPModelElement selectedElement;
	/**
	 * The diagram being processed; it is set only by checkDiagramType and is read by the later
	 * steps.
	 */
	private IRPActivityDiagram theDiagram;
	/**
	 * At most one of these two is non-null, and it decides where activities are looked up and
	 * created; when both are null, nothing is found or created.
	 */
	private IRPPackage thePackage;
	private IRPClass theClass;
	/**
	 * These stay null when the XML attribute is empty or the stereotype is not in the project; a
	 * null activityStereotype also makes isValidReference leave existing references alone.
	 */
	private RPStereotype activityStereotype;
	private RPStereotype actionStereotype;
	

	/**
	 * This stays null until initiateLogging runs, so the log helpers check it before writing.
	 */
	private Logger logger;
	private XML_Reader reader;
	private Element diagramElementInXML;
	FileHandler fh = null;
	FileHandler htmlFH = null;
	
	/**
	 * Computed once in the constructor from the project's user-defined metaclass.
	 */
	private String pathToXML;
	
	/**
	 * Reads the active project and the XML path at once, so a project must already be open.
	 */
	public UAF_CreateActivitiesForActions(IRPApplication app, IRPModelElement elt)
	{
		rpApp = app;
		rpy = rpApp.activeProject();
		selectedElement = elt;
		setXMLPath();
	}
	
	
	/**
	 * Builds the path from OMROOT; for example, a project metaclass "UAF" gives OMROOT +
	 * "/Profiles/UAF/UAF.XML".
	 */
	private void setXMLPath()
	{
		String projectType = rpy.getUserDefinedMetaClass();
		String path = rpApp.getOMROOT() + "/Profiles/UAF/" + projectType + ".XML"; 
		// No logger exists yet at this point, so this message only goes to reportInRhapsody.
		logInfo("Reading XML: " + path);
		pathToXML = path;
	}

	
	
	/**
	 * Called from a finally block, so the .txt and .html files are closed even when processing a
	 * diagram throws.
	 */
	private void closeHandlers()
	{
		if (fh != null)
		{
			fh.close();
		}
		if (htmlFH != null)
		{
			htmlFH.close();
		}
	}
	
	
	public void processSelection()
	{	
		if (selectedElement != null)
		{
			// For a package, every nested element whose interface is IRPFlowchart is tried; those
			// that are not activity diagrams each produce the abort message, because reportError
			// is true.
			if (selectedElement.getMetaClass().equals("Package"))
			{
				IRPPackage pkg = (IRPPackage) selectedElement;
				for(Object o : pkg.getNestedElementsRecursive().toList())
				{
					IRPModelElement e = (IRPModelElement) o;
					if (e.getInterfaceName().equals("IRPFlowchart"))
					{
						processDiagram(e,true);	
					}
				}
			}
			else
			{
				processDiagram(selectedElement,true);	
			}
			
			CommonUAFTools.reportInRhapsody("All Operations Complete - Check Logs Folder for Detailed Report");
			CommonUAFTools.reportInRhapsody("Saving Model");
			// The model is saved even when no diagram was processed.
			rpApp.saveAll();
			CommonUAFTools.reportInRhapsody("Save Complete");
		}
		else
		{
			CommonUAFTools.reportInRhapsody("No Selection");
		}
	}
	
	
	
	/**
	 * reportError only controls whether a rejected element produces a message.
	 */
	private void processDiagram(IRPModelElement selection, boolean reportError)
	{
		if (checkDiagramType(selection) == true)
		{
			// An "ActivityDiagram" flowchart without a graphical diagram leaves theDiagram null
			// and is skipped silently.
			if (theDiagram != null)
			{
				initiateLogging();
				try
				{
					CommonUAFTools.reportInRhapsody("Processing Diagram: " + CommonUAFTools.getFullName(theDiagram), true, true);
					// This must run before processActivityDiagram, because it sets the owner and
					// the stereotypes that action handling reads.
					setActivityDiagramDefaults();	
					processActivityDiagram();
					logInfo("Finished Processing Diagram");
				}
				finally
				{
					closeHandlers();
				}
			}
		}
		else 
		{
			if (reportError == true)
			{
				CommonUAFTools.reportInRhapsody("Current Diagram is not an Activity Diagram - Aborting");
			}
		}
	}
	

	/**
	 * Creates one .txt and one .html log named "<owner name> [yyyy_MM_dd_HH_mm_ss]" in the
	 * project's logs folder.
	 */
	private void initiateLogging() 
	{
		// Only the logs folder itself is created, not missing parents.
		String logPath = rpy.getCurrentDirectory() + File.separator + "logs" ;
		File folder = new File(logPath);
		if (folder.exists() == false)
		{
			try{
				folder.mkdir();
			}
			catch(Exception e)
			{
				CommonUAFTools.reportInRhapsody("Cannot create Logs Folder");
			}
		}
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date date = new Date();
		String logName = theDiagram.getOwner().getName() + " [" + dateFormat.format(date) + "]" ;

		// Logger.getLogger returns a shared instance per name, and the name includes a timestamp
		// to the second; level ALL lets the FINE trace lines reach the handlers.
		logger = Logger.getLogger(logName);	
		logger.setLevel(Level.ALL);
		
		try 
		{
			// If either handler fails with IOException or SecurityException, the logger keeps only
			// the handlers already added, and messages still reach reportInRhapsody.
			fh = new FileHandler(logPath + File.separator + logName + ".txt");
			htmlFH = new FileHandler(logPath + File.separator + logName + ".html");
			TXT_Log_Formatter txtFormatter = new TXT_Log_Formatter();
			fh.setFormatter(txtFormatter);
			HTML_Log_Formatter htmlFormatter = new HTML_Log_Formatter();
			htmlFH.setFormatter(htmlFormatter);
			logger.addHandler(fh);
			logger.addHandler(htmlFH);
		} 
		catch (SecurityException e)
		{
			e.printStackTrace();
			CommonUAFTools.reportInRhapsody(e.getMessage());

		} 
		catch (IOException e) 
		{
			CommonUAFTools.reportInRhapsody(e.getMessage());
			e.printStackTrace();
		}
	}

	
	
	/**
	 * The log helpers write to the file log when one exists and echo to reportInRhapsody, except
	 * logTrace.
	 */
	private void logInfo(String msg)
	{
		if (logger != null)
		{
			logger.log(Level.INFO, msg);
		}
		CommonUAFTools.reportInRhapsody("INFO " + msg);
	}
	
	
	private void logWarning(String msg)
	{
		if (logger != null)
		{
			logger.log(Level.WARNING, msg);
		}
		CommonUAFTools.reportInRhapsody("WARNING " + msg);
	}

	
	private void logError(String msg)
	{
		if (logger != null)
		{
			logger.log(Level.SEVERE, msg);
		}
		CommonUAFTools.reportInRhapsody("SEVERE ERROR " + msg);
	}

	
	/**
	 * Trace lines go only to the file handlers, where the text formatter labels FINE as "[TRACE]".
	 */
	private void logTrace(String msg)
	{
		if (logger != null)
		{
			logger.log(Level.FINE, msg);
		}
	}

	
	
	/**
	 * The "ActivityDiagram" metaclass is the flowchart, so its graphical diagram is fetched;
	 * "ActivityDiagramGE" is the diagram itself. On false, theDiagram is left unchanged.
	 */
	private boolean checkDiagramType(IRPModelElement sel)
	{
		if (sel.getMetaClass().equals("ActivityDiagram"))
		{
			IRPFlowchart f = (IRPFlowchart) sel;
			theDiagram = f.getFlowchartDiagram();
			return true;
		}
		else if (sel.getMetaClass().equals("ActivityDiagramGE"))
		{
			theDiagram = (IRPActivityDiagram) sel;
			return true;
		}
		return false;
	}
	
	
	private void setActivityDiagramDefaults()
	{
		// Both are reset so that the previous diagram's owner cannot be reused.
		thePackage = null;
		theClass = null;
		// Takes the nearest owner whose metaclass is Package or Class; the early returns below
		// skip the stereotype lookup.
		IRPModelElement elt = CommonUAFTools.getOwner(theDiagram, "Package,Class");
		if (elt == null)
		{
			CommonUAFTools.reportInRhapsody("Could Not Find Owning Package or Class");
			return;
		}

		if (elt.getMetaClass().equals("Package"))
		{
			thePackage = (IRPPackage) elt;
		}
		else if (elt.getMetaClass().equals("Class"))
		{
			theClass = (IRPClass) elt;
		}
		else
		{
			CommonUAFTools.reportInRhapsody("Could Not Find Owning Package or Class");
			return;
		}
		
		setStereotypeforNewActivitiesAndActions();
	}
	
	
	/**
	 * Keeps only ReferenceActivity elements whose statechart has the same GUID as this diagram's
	 * flowchart, which excludes actions owned by other activities; the contains check stores each
	 * state once.
	 */
	private void processActivityDiagram()
	{
		ArrayList<IRPState> col = new ArrayList<IRPState>();
		for (Object o : theDiagram.getElementsInDiagram().toList())
		{
			IRPModelElement e = (IRPModelElement) o;
			if (e.getMetaClass().equals("ReferenceActivity"))
			{
				IRPState st = (IRPState) e;
				IRPFlowchart diagFlow = theDiagram.getFlowchart();
				IRPStatechart actionFlow = st.getItsStatechart();
				if (actionFlow != null && actionFlow.getGUID().equals(diagFlow.getGUID()))
				{
					if (col.contains(st) == false)
					{
						col.add(st);
					}
				}
			}
		}
		
		processActions(col);
		
	}

	
	
	/**
	 * Finds the "CreateActivitiesForActions" node, then the child named after the owner's
	 * user-defined metaclass with spaces turned into underscores. For example, "Operational
	 * Activity" becomes "Operational_Activity".
	 */
	private void setStereotypeforNewActivitiesAndActions() 
	{
	    String strActivityStereotype = "";
	    String strActionStereotype = "";
	    activityStereotype = null;
	    actionStereotype = null;
	    
	    if (theDiagram == null)
	    {
	    	return;
	    }
	    
	    String t = theDiagram.getOwner().getUserDefinedMetaClass().replace(" ", "_");
	    if (pathToXML == null)
	    {
	    	CommonUAFTools.reportInRhapsody("Error: No XML Reader Found - Aborting");
	    	return;
	    }
	    reader = CommonUAFTools.getXMLReader(pathToXML, rpApp);
	    Element root = reader.getNodeByName("CreateActivitiesForActions");
	    diagramElementInXML = reader.getNodeByName(t, root);
	    if (diagramElementInXML != null)
	    {
	    	// DOM getAttribute returns an empty string for a missing attribute, and the empty
	    	// checks below then skip the lookup.
	    	strActivityStereotype = diagramElementInXML.getAttribute("ActivityStereotype");
	    	strActionStereotype = diagramElementInXML.getAttribute("ActionStereotype");
	    }
	    if (strActivityStereotype != null && strActivityStereotype.equals("") == false)
	    {
	    	setStereotype(strActivityStereotype, "activity");
	    }
	    if (strActionStereotype != null && strActionStereotype.equals("") == false)
	    {
	    	setStereotype(strActionStereotype, "action");
	    }
	}
	
	
	/**
	 * Searches the whole project by name for a Stereotype element. typ "activity" sets
	 * activityStereotype, and any other value sets actionStereotype.
	 */
	private void setStereotype(String nm, String typ)
	{
		IRPModelElement e = rpy.findNestedElementRecursive(nm, "Stereotype");
		if (e == null)
		{
			CommonUAFTools.reportInRhapsody("Could not find Stereotype: " + nm);
		}
		else
		{
			if (typ.equals("activity"))
			{
				activityStereotype = (RPStereotype) e;
			}
			else
			{
				actionStereotype = (RPStereotype) e;
			}
		}
			
	}

	
	private void processActions(ArrayList<IRPState> lst)
	{
		for (IRPState st : lst)
		{
			processAction(st);
		}
	}

	
	
	/**
	 * An existing reference is only renamed when it is valid; invalid references are repaired
	 * inside isValidReference. A missing reference is filled by a name lookup or a new activity.
	 * The action stereotype is then applied in all cases.
	 */
	private void processAction(IRPState st)
	{
		IRPModelElement e = st.getReferenceToActivity();
		if (e != null) //There is already a reference.
		{
			if (isValidReference(st, e))
			{
				syncNames(st, e);
			}
		}
		else //Needs a reference to be implicit. Check for existing activity with name, create if not.
		{
			IRPFlowchart fl = findExistingActivity(st);
			if (fl == null)
			{
				fl = createNewActivityForAction(st);
			}
			else
			{
				// Only the link is made here; unlike a new activity, a found one is not renamed or
				// restereotyped.
				st.setReferenceToActivity(fl);
			}
		}
		
		if (actionStereotype != null)
		{
			try{
			st.setStereotype(actionStereotype);
			}
			catch(Exception e1)
			{
				logError("Unable to apply Stereotype " + actionStereotype.getName()+ " to " + CommonUAFTools.getFullName(st));
				e1.printStackTrace();
			}
		}
		
	}
	
	
	
	/**
	 * Returns true only when a stereotype is configured and the reference has that user-defined
	 * metaclass or is an ActivityDiagram. An invalid reference is repaired here but still returns
	 * false, so the caller skips syncNames. With no stereotype, it returns false without changing
	 * anything.
	 */
	private boolean isValidReference(IRPState st, IRPModelElement e)
	{
		if (activityStereotype != null)
		{
			if (e.getUserDefinedMetaClass().equals(activityStereotype.getName()))
			{
				return true;
			}
			else if (e.getMetaClass().equals("ActivityDiagram"))
			{
				return true;
			}

			String err = st.getUserDefinedMetaClass() + " " + st.getName();
			err = err + " references an invalid element. (Reference is: " + e.getUserDefinedMetaClass();
			err = err + ") --> Should be " + activityStereotype.getName();
			err = err + " -----> Starting Trace";
			
			logWarning(err);
			
			// The list starts with the action itself; traceReferences appends each traced action
			// whose own reference is another reference action.
			ArrayList<IRPState> listOfRefs = new ArrayList<IRPState>();
			listOfRefs.add(st);
			// Starting indentation 1 prefixes the first trace lines with one tab, and each hop
			// adds one more.
			IRPFlowchart fl = traceReferences(st, null, 1, listOfRefs);
			if (fl != null)
			{
				mapActionListToActivity(listOfRefs,fl);
			}
			else
			{
				// When the trace reaches no activity, it falls back to the same name lookup or
				// creation that processAction uses.
				fl = findExistingActivity(st);
				if (fl == null)
				{
					fl = createNewActivityForAction(st);
				}
				else
				{
					logInfo("Existing" + fl.getUserDefinedMetaClass() + " found for " + fl.getName());
				}
				
				mapActionListToActivity(listOfRefs,fl);
			}
			
		}
		
		return false;
	}
	
	
	
	/**
	 * Each failed mapping is logged and the loop continues with the next state.
	 */
	private void mapActionListToActivity(ArrayList<IRPState> listOfRefs,IRPFlowchart fl)
	{
		for (IRPState st : listOfRefs)
		{
			try{
				logInfo("Mapping " + CommonUAFTools.getFullName(st) + " to " + CommonUAFTools.getFullName(fl));
				st.setReferenceToActivity(fl);
			}
			catch(Exception e)
			{
				logError("Unable to Map " + CommonUAFTools.getFullName(st) + " to " + CommonUAFTools.getFullName(fl));
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Follows references recursively. It stops on a loop back to startState, on an action already
	 * in lst, on a null reference, or on a non-activity target, returning null in each case. It
	 * returns the flowchart when it reaches an ActivityDiagram.
	 */
	private IRPFlowchart traceReferences(IRPState startState, IRPState srcState, int indentation, ArrayList<IRPState> lst)
	{
		int indent = indentation;
		String prefix = "";
		for (int i = 0; i < indent; i++)
		{
			prefix += "\t";
		}
		
		
		IRPState st;
		
		if (srcState == null)
		{
			st = startState;
		}
		else
		{
			// Identity is compared by GUID, both here and in isInList.
			if (srcState.getGUID().equals(startState.getGUID()))
			{
				logTrace(prefix + "Trace ends at original start point - recursive loop detected - [Trace Ends]");
				return null;
			}
			else if (isInList(srcState, lst))
			{
				logTrace(prefix + "Trace returns to an earlier action - recursive loop detected - [Trace Ends]");
				return null;
			}
			else
			{
				st = srcState;	
			}
			
		}
		
		
		IRPModelElement elt = st.getReferenceToActivity();
		if (elt == null)
		{
			String msg = prefix + "-->Reference is Null [Trace Ends]";
			logTrace(msg);
			return null;
		}
		else
		{
			if (elt.getMetaClass().equals("ReferenceActivity"))
			{
				IRPState s = (IRPState) elt;
				// Recording st before recursing lets isInList detect a later return to it.
				lst.add(st);
				IRPModelElement owner = s.getItsStatechart();
				String msg = "";
				if (owner != null)
				{
					msg = prefix + "--> Traces to " + s.getUserDefinedMetaClass() + " on " + owner.getName();
				}
				else
				{
					msg = prefix + "--> Traces to " + s.getUserDefinedMetaClass();
				}
				
				logTrace(msg);
				indent++;
				return traceReferences(startState, s, indent, lst);
			}
			else if (elt.getMetaClass().equals("ActivityDiagram"))
			{
				String msg = prefix + "--> Traces to: " + elt.getUserDefinedMetaClass() + " " + elt.getName() + " [Trace Ends]";
				logTrace(msg);
				return (IRPFlowchart) elt;
			}		
			else
			{
				String msg = prefix + "--> Traces to: " + elt.getUserDefinedMetaClass() + " " + elt.getName() + " [Trace Ends]";
				logTrace(msg);
				return null;
			}
		}

	}

	
	
	private boolean isInList(IRPState s, ArrayList<IRPState> lst)
	{
		for (IRPState x : lst)
		{
			if (x.getGUID().equals(s.getGUID()))
			{
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 * Searches recursively under the owning package or class for an ActivityDiagram with the
	 * action's name; it returns null when neither owner is set.
	 */
	private IRPFlowchart findExistingActivity(IRPState st)
	{
		IRPModelElement e = null;
		String lookFor = "ActivityDiagram"; //listing (valid) stereotype here may cause this function not to find existing activities that are not valid. 
		if (thePackage != null)
		{
			e = thePackage.findNestedElementRecursive(st.getName(), lookFor);
		}
		else if (theClass != null)
		{
			e = theClass.findNestedElementRecursive(st.getName(), lookFor);
		}
		if (e != null)
		{
			return (IRPFlowchart) e;
		}
		else
		{
			return null;
		}
	}

	

	/**
	 * Returns null when there is no owner or creation fails. Otherwise it names the activity after
	 * the action, links it, copies the description and creates graphics.
	 */
	public IRPFlowchart createNewActivityForAction(IRPState st)
	{
		if (activityStereotype != null)
		{
			logInfo("Creating New " + activityStereotype.getName() + " for " + CommonUAFTools.getFullName(st));
		}
		else
		{
			logInfo("Creating New Activity for " + CommonUAFTools.getFullName(st));
		}
		IRPFlowchart fl = null;
		if (thePackage != null)
		{
			fl = thePackage.addActivityDiagram();
		}
		else if (theClass != null)
		{
			fl = theClass.addActivityDiagram();
		}
		
		if (fl == null)
		{
			logError("Creation of Activity: " + st.getName() + " Failed");
			return null;
		}
		
		if (activityStereotype != null)
		{
			try{
				fl.setStereotype(activityStereotype);		
			}
			catch(Exception e)
			{
				logError("Unable to apply Stereotype " + activityStereotype.getName()+ " to " + CommonUAFTools.getFullName(fl));
				e.printStackTrace();
			}
		}
		
		// Renaming happens before the link, and syncNames applies the activity stereotype a second
		// time.
		syncNames(st,fl);

		st.setReferenceToActivity(fl);
		fl.setDescription(st.getDescription());
		fl.createGraphics();
		return fl;
	}

	
	/**
	 * Renames e to the state's name when its name is null or different, then applies the activity
	 * stereotype. A failed rename is only logged.
	 */
	private void syncNames(IRPState st, IRPModelElement e)
	{
		String acName = e.getName();
		String stName = st.getName();
		if (acName == null || !acName.equals(stName))
		{
			try{
				e.setName(stName);
			}
			catch(Exception e1)
			{
				logError("-- Error: Unable to set name of Activity " + acName + " to " + stName + " - Likely it already exists and was not detected by this tool");
			}
		}
		
		if (activityStereotype != null)
		{
			try{
				e.setStereotype(activityStereotype);		
			}
			catch(Exception e1)
			{
				logError("Unable to apply Stereotype " + activityStereotype.getName()+ " to " + CommonUAFTools.getFullName(e));
				e1.printStackTrace();
			}
		}
	}

	
}
