/*
 * Synchronizes performs dependencies for the selected model element, reporting each step in
 * Rhapsody. go() dispatches a selected activity diagram to processActivityDiagram, which passes
 * each swimlane's represented element to processObjectOrClassifier; a selected classifier or
 * instance goes there directly. processObjectOrClassifier collects the reference activities from
 * every swimlane referencing the element, removes its existing "Performs" dependencies, and then
 * adds new ones through addDependency.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.ibm.rhapsody.updm.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.updm.andyl.CommonUAFTools;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPSwimlane;

import java.util.LinkedList;

// Description:
// 1. for a selected Activity Diagram, gather all swimlanes and process the element each swimlane represents
// 	The same is done directly if a classifier or instance is selected rather than an activity diagram
// 2. for each processed element, gather the reference activities that live in the swimlanes referencing it
// 3. a classifier gets an "IsCapableToPerform" dependency to each referenced activity
// 4. an instance gets a "PerformsInContext" dependency to each reference activity, and its class gets an "IsCapableToPerform" dependency to the referenced activity


public class UAF_SynchronizePerformsDependencies {

	IRPApplication rpApp ;
	IRPProject rpy ;
	public UAF_SynchronizePerformsDependencies(IRPApplication app) {
		rpApp=app ;
		rpy = rpApp.activeProject() ;
	}
	
	public void go() {
		IRPModelElement elt = null ;		
		elt= rpApp.getSelectedElement();
		if (elt == null) {
			CommonUAFTools.reportInRhapsody("No Element Selected");
			return ;
		}
		// Diagrams are matched by metaclass name, accepting both ActivityDiagram and
		// ActivityDiagramGE; classifiers are tested before instances, and any other element is
		// only reported.
		if(elt.getMetaClass().equals("ActivityDiagram") || elt.getMetaClass().equals("ActivityDiagramGE")) {
			CommonUAFTools.reportInRhapsody("Processing "+ CommonUAFTools.getFullName(elt));
			processActivityDiagram(elt) ;
		} else if (elt instanceof IRPClassifier) {
			processObjectOrClassifier(elt) ;
		} else if (elt instanceof IRPInstance) {
			processObjectOrClassifier(elt) ;
		} else {
			CommonUAFTools.reportInRhapsody("Selected Element: " + CommonUAFTools.getFullName(elt)+" Not Supported");
			System.out.println(elt.getMetaClass());
		} 
		// Reached on every path except the no-selection return, including the unsupported case.
		CommonUAFTools.reportInRhapsody("Process Complete");
	}
	
	/**
	 * The wrapper supplies the flowchart behind the diagram, and its swimlanes are copied into a
	 * list before processing.
	 */
	private void processActivityDiagram(IRPModelElement elt) {
		ActivityDiagramWrapper aWrap = new ActivityDiagramWrapper(elt) ;
		IRPFlowchart activity = aWrap.activity ;
		LinkedList <IRPSwimlane> lstSwims = new LinkedList <> () ;
		for(Object o: activity.getSwimlanes().toList()) {
			IRPSwimlane swim = (IRPSwimlane)o ;
			lstSwims.add(swim) ;
		}
		// A diagram with no swimlanes ends here with nothing changed.
		if (lstSwims.size()<1) {
			CommonUAFTools.reportInRhapsody("Selected Diagram has No Swimlanes");
			return ;
		}
		for(IRPSwimlane s : lstSwims) {
			CommonUAFTools.reportInRhapsody("Checking Swimlane " +s.getName()+" Represents") ;
			IRPModelElement aRef = s.getRepresents() ;
			// A swimlane without a represented element is skipped with a warning. An element
			// represented by two swimlanes is processed twice.
			if(aRef!=null) {
				processObjectOrClassifier(aRef) ;
			} else {
				CommonUAFTools.reportInRhapsody("WARNING: Swimlane " +s.getName()+" Has No Represents") ;
			} 
		}
	}
	
	/**
	 * Gathers from every reference whose user-defined metaclass is Swimlane, so activities are
	 * pooled across all such swimlanes, not only one.
	 */
	private void processObjectOrClassifier(IRPModelElement node) {
		CommonUAFTools.reportInRhapsody("Checking References of "+CommonUAFTools.getFullName(node)+" for Swimlanes") ;
		IRPCollection refs = node.getReferences() ;
		LinkedList <IRPState> allActivities = new LinkedList <> () ;
		for(Object o : refs.toList()) {
			IRPModelElement ref = (IRPModelElement)o ;
			if(ref.getUserDefinedMetaClass().equals("Swimlane")) {
				CommonUAFTools.reportInRhapsody("--Gathering Activities from Swimlane " +ref.getName()) ;
				gatherActivities((IRPSwimlane)ref,allActivities) ;
			}
		}
		// Runs before the empty check, so an element with no reference activities still loses its
		// existing dependencies.
		deleteAllPerforms(node) ;
		if (allActivities.isEmpty()) {
			CommonUAFTools.reportInRhapsody("No Referenced Activities Found");
			return ;
		}
		// Example: two swimlanes with three reference activities in total give a classifier three
		// dependencies, or an instance three "PerformsInContext" and three "IsCapableToPerform"
		// dependencies on its class. Duplicates are not filtered.
		for(IRPState s : allActivities) {
			if (node instanceof IRPClassifier) {
				IRPModelElement aRef = s.getReferenceToActivity() ;
				if(aRef!=null) {
					addDependency(node,aRef,"IsCapableToPerform","Is Capable To Perform") ;
				} else {
					CommonUAFTools.reportInRhapsody("ERROR: " +CommonUAFTools.getFullName(s)+" Has no Reference Activity") ;
				} 
			} else if (node instanceof IRPInstance) {
				// 1. add Performs In Context dependency to instance
				addDependency(node,s,"PerformsInContext","Performs In Context") ;
				// 2. add Is Capable to Perform dependency to classifier
				IRPInstance inst = (IRPInstance)node ;
				// The "IsCapableToPerform" dependency goes on the instance's class, and the
				// instance gets the reference activity itself rather than the activity it refers
				// to.
				IRPClassifier cls = ((IRPInstance)node).getOtherClass() ;
				IRPModelElement e = s.getReferenceToActivity() ;
				if(e!=null) {
					addDependency(cls,e,"IsCapableToPerform","Is Capable To Perform") ;
				} else {
					CommonUAFTools.reportInRhapsody("ERROR: " +CommonUAFTools.getFullName(s)+" Has no Reference Activity") ;
				} 
			}
		} 
	}
	
	/**
	 * A failed creation is reported and its stack trace printed, so one failure does not stop the
	 * loop over the remaining activities.
	 */
	private void addDependency(IRPModelElement src, IRPModelElement tgt,String stereoName, String reportableStereoName) {
		CommonUAFTools.reportInRhapsody("Adding " + reportableStereoName + " from " + CommonUAFTools.getFullName(src) + " to "+ CommonUAFTools.getFullName(tgt)) ;
		try {
			CommonUAFTools.createDependency(src, tgt, stereoName);
		} catch (Exception e1) {
			CommonUAFTools.reportInRhapsody("Error Adding Dependency") ;
			e1.printStackTrace(); 
		}		
	}
	
	/**
	 * Only the swimlane's direct contents with metaclass ReferenceActivity are appended to col,
	 * which the caller shares across swimlanes.
	 */
	private void gatherActivities(IRPSwimlane swim, LinkedList <IRPState> col) {
		for(Object o: swim.getContents().toList()) {
			IRPModelElement e = (IRPModelElement)o ;
			if (e.getMetaClass().equals("ReferenceActivity")) col.add((IRPState)e) ;
		}
	} 
	
	private void deleteAllPerforms(IRPModelElement elt) {
		for(Object o: elt.getDependencies().toList()) {
			IRPModelElement e = (IRPModelElement)o ;
			if(e.getUserDefinedMetaClass().equals("Performs")) e.deleteFromProject() ;
		}
	}
	
	

}
