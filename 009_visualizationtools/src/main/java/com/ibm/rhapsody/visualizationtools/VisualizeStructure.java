/*
 * Builds an XML tree (root "tree", then nested "branch" and "leaf" elements) describing part of a
 * Rhapsody model, starting from the element selected in the application, and shows it in a Swing
 * frame. The constructor reads project properties and a color map, builds the DOM, writes it to
 * the project directory and passes that file path to TreeView.demo. The DOM is built by walking
 * one of three things: containment, outgoing dependencies or incoming dependencies, chosen by the
 * menu item text. The ignore list, white list and options read first are shared state that every
 * later filtering step relies on, so properties must be loaded before the tree is built.
 */
package com.ibm.rhapsody.visualizationtools;

import com.telelogic.rhapsody.core.IRPActor;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRequirement;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPStereotype;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VisualizeStructure extends JFrame {
	 
	/**
	 * Fetched from the application; the property reads, output-window messages and file paths all
	 * go through these two.
	 */
	IRPApplication rpApp;
	IRPProject rpy;
	/**
	 * Created by createDocument and filled by createDOMTree; createBranchForElt and
	 * createLeafForElt need it to exist before they are called.
	 */
	Document dom;
	
	/**
	 * The XML file written by writeXmlFile is the same file that buildGUI hands to TreeView.demo,
	 * so this path links the two stages.
	 */
	String filename = "";
	String visualizationFunction = "";
	boolean includeDiagrams = false;
	IRPModelElement startingElement = null;
	private NavigationOptions opts;
	boolean bDebug = false;
	/**
	 * Maps a user-defined metaclass to an "r,g,b" string; for example the CSV line "Block,255,0,0"
	 * stores key "Block" with value "255,0,0".
	 */
	HashMap<String, String> colorMap = new HashMap<String,String>();
	/**
	 * Entries come from splitting a property on commas with no trimming, so a list written as
	 * "Class, Event" stores " Event" with its leading space, which matches no metaclass.
	 */
	HashSet<String> ignoreList  = new HashSet<String>();
	HashSet<String> includeList  = new HashSet<String>();
	private boolean bUseWhiteList = false;
	private boolean bProcessInstanceTypes = false;
	/**
	 * GUIDs of the elements on the current recursion path of a dependency or dependent walk; a
	 * target already on the path becomes a leaf, which stops cycles.
	 */
	private HashSet<String> navPath = new HashSet<String>();
	
	public VisualizeStructure(IRPApplication app, String menuItem, String debug)
	{
		rpApp = app;
		rpy = rpApp.activeProject();
		opts = new NavigationOptions();
		// Kept as the raw menu text; createDOMTree later picks the walk by substring match on it.
		opts.navigationType = menuItem;
		if ("TRUE".equalsIgnoreCase(debug))
			bDebug = true;
		if (bDebug)
			rpApp.writeToOutputWindow("", "Menu Item: " + menuItem + "\n");

		startingElement = rpApp.getSelectedElement();
		// With nothing selected the constructor returns early, so no XML is written and no window
		// is built.
		if (startingElement == null)
		{
			rpApp.writeToOutputWindow("", "Error - No Element Selected");
			return;
		}		
		
		// For a project "P" in directory "D" this gives "D/P.xml", rebuilt and overwritten on
		// every run.
		filename = rpy.getCurrentDirectory() + "/" + rpy.getName() + ".xml";
		readProperties();
		readColorMap();
		report("Building View - Please Wait ....");
		createTreeMLFromSelection(); 
		buildGUI();
		new CheckPrefWriter();
	}
	
	/**
	 * Each property is read in its own try block, so a missing or bad value is reported and leaves
	 * that option at its default without stopping the others.
	 */
	private void readProperties() 
	{
		readIgnoreList();
		readIncludeList();
		
		String prpName ="ModelVisualizer.VisualizerSettings.AutoExpandTree";
		String prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
			// A null property value throws here and is reported as a missing property.
			if (prpValue.toUpperCase().equals("TRUE"))
				opts.bAutoExpandTree = true;
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
		}		
		prpName = "ModelVisualizer.VisualizerSettings.NumberOfLevelsToExpand";
		prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
			// A non-numeric value throws NumberFormatException, which the catch below reports,
			// leaving the default level count.
			Integer i = Integer.valueOf(prpValue);
			opts.noOfLevelsToExpand = i;
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
		}
		prpName = "ModelVisualizer.VisualizerSettings.ProcessInstanceTypes";
		prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
			if (prpValue.toUpperCase().equals("TRUE"))
				this.bProcessInstanceTypes = true;
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
		}
	}

	/**
	 * If the UseWhiteList lookup throws, the method returns before reading WhiteList, leaving
	 * white-list mode off and includeList empty.
	 */
	private void readIncludeList()
	{
		String prpName = "ModelVisualizer.VisualizerSettings.UseWhiteList";
		String prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
			return;
		}		
		if (prpValue != null)
		{
			if (prpValue.toUpperCase().equals("TRUE"))
				this.bUseWhiteList = true;
		}
		
		prpName = "ModelVisualizer.VisualizerSettings.WhiteList";
		prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
		}		
		if (prpValue != null)
		{
			String[] lst = prpValue.split(",");
			for (String s : lst)
			{
				includeList.add(s);
			}
		}
		if (bDebug)
		{
			this.report("White List:");
			for (String s : includeList)
				report(s);
		}
	}
	
	/**
	 * Fills ignoreList from IgnoreTypes; a failed lookup leaves the set empty, so nothing is
	 * filtered out in non-white-list mode.
	 */
	private void readIgnoreList()
	{
		String prpName = "ModelVisualizer.VisualizerSettings.IgnoreTypes";
		String prpValue = null;
		try
		{
			prpValue = rpy.getPropertyValue(prpName);
		}
		catch(Exception e)
		{
			report ("Error - Cannot Find Property " + prpName);
			e.printStackTrace();
		}		
		if (prpValue != null)
		{
			String[] lst = prpValue.split(",");
			for (String s : lst)
			{
				ignoreList.add(s);
			}
		}
		if (bDebug)
		{
			this.report("Ignore List:");
			for (String s : ignoreList)
				report(s);
		}
	}
	
	/**
	 * Both menu items are registered with CheckPrefWriter.addCheckBox under their component names.
	 */
	private void buildMenuBars() {
			JMenuBar mnuBar = new JMenuBar();
			JMenu optionsMenu = new JMenu("Options");
			mnuBar.add(optionsMenu);

			JMenuItem aot = new AlwaysOnTopMenuItem(this, optionsMenu);
			optionsMenu.add(aot);
			CheckPrefWriter.addCheckBox(aot, aot.getName());

			MenuItem_LocateInRhapsody mnuLocate = new MenuItem_LocateInRhapsody(this, optionsMenu, opts);
			optionsMenu.add(mnuLocate);
			CheckPrefWriter.addCheckBox(mnuLocate, mnuLocate.getName());
			
			this.setJMenuBar(mnuBar);
	}
	
	/**
	 * In white-list mode an element passes only if its user-defined metaclass is in includeList
	 * and not in ignoreList, so ignore wins. For example, with include {Class, Block} and ignore
	 * {Block}: Class passes, Block is rejected, and Attribute is rejected because it is not
	 * listed. Without a white list only ignoreList is consulted.
	 */
	private boolean isAllowed(IRPModelElement e)
	{
		if (this.bUseWhiteList)
		{
			if (this.includeList.contains(e.getUserDefinedMetaClass()))
			{
				if (this.ignoreList.contains(e.getUserDefinedMetaClass()))
					return false;
				else
					return true;
			}
			return false;				
		}
		else
		{
			if (this.ignoreList.contains(e.getUserDefinedMetaClass()))
				return false;
			else
				return true;			
		}
	}
	private void buildGUI() {
		// Reads the file written by createTreeMLFromSelection, so this must run after that call,
		// as the constructor orders it.
		JComponent ii = TreeView.demo(filename, "name", rpy, opts, colorMap);
		JFrame frm = this;
        frm.setTitle("Rhapsody Visualizer");
    
        frm.setLayout(new java.awt.BorderLayout());
        frm.add(ii, BorderLayout.CENTER);
        
        // EXIT_ON_CLOSE calls System.exit when the window closes, ending the whole Java process
        // that hosts this frame.
        frm.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        
        buildMenuBars();
        
        frm.pack();
        frm.setVisible(true);		
	}
	
	private String getProjectPath(IRPProject rpy)
	{
		String projectPath = rpy.getCurrentDirectory();
		return projectPath;
	}
	
	private String getProjectRPYPath(IRPProject rpy)
	{ // example - for finding nodeColorMap.csv
		String projectPath = getProjectPath(rpy);
		// For example, directory "C:\m" and project "P" give "C:\m\P_rpy".
		projectPath += File.separator + rpy.getName() + "_rpy";
		return projectPath;
	}
	
	private void report(String s)
	{
		rpApp.writeToOutputWindow(null, s + "\n");
	}
	
	/**
	 * A nodeColorMap.csv in the project's "_rpy" directory takes precedence over the one under
	 * OMROOT; if neither exists colorMap stays empty.
	 */
	private void readColorMap()
	{
		String mapFile = getProjectRPYPath(rpy) + File.separator + "nodeColorMap.csv";
		File f = new File(mapFile);
		if (f.exists())
		{
			report("Using Color Map: " + mapFile);
			readColorMapFile(mapFile);
		}
		else
		{
			report("No Custom Color Map File Found - Using Default");
			mapFile = rpApp.getOMROOT() + File.separator + "Profiles" + File.separator + "RhapsodyModelVisualizer" + File.separator + "nodeColorMap.csv";
			f = new File(mapFile);
			if (f.exists())
				readColorMapFile(mapFile);				
		}
	}
	
	/**
	 * Only lines with exactly four comma-separated fields are stored; others, including a header
	 * line with a different field count, are reported and skipped. A repeated metaclass key
	 * overwrites the earlier color.
	 */
	private void readColorMapFile(String mapFile)
	{
		String line = null;
		try {
			FileReader fileReader = new FileReader(mapFile);
			
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			if (bDebug)
				report("Node Color Map File Contents:");
			while((line = bufferedReader.readLine()) != null) 
			{
				String[] values = line.split(",");
				if (values.length == 4)
				{
					String udm = values[0];
					String rgb = values[1] + "," + values[2] + "," + values[3];
					colorMap.put(udm, rgb);
					if (bDebug)
						report(udm + " ; " + rgb);
				}
				else	
					report("Invalid Entry Found in Node Color Map File: " + line);					
			}
			bufferedReader.close();
		}
		catch(FileNotFoundException ex) {
            report("Unable to open file '" + mapFile + "'");
        }
        catch(IOException ex) {
        	report( "Error reading file '" + mapFile + "'");                  
		}
	}
	
	/**
	 * The checkbox starts selected and mirrors its state into opts.bNavigateToRhapsodyBrowser on
	 * every change.
	 */
	private JComponent getControlsPanel() 
	{
		JPanel pnl = new JPanel();
		JCheckBox chk = new JCheckBox("Locate in Rhapsody Browser on Click");
		chk.setSelected(true);
		chk.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
					opts.bNavigateToRhapsodyBrowser = true;
				else
					opts.bNavigateToRhapsodyBrowser = false;
			}
		});
		pnl.add(chk);
		return pnl;
	}

	
	/**
	 * Order matters: the document must exist before the tree is added, and the tree must be
	 * complete before it is serialized.
	 */
	public void createTreeMLFromSelection() 
	{
		createDocument();
		createDOMTree();
		writeXmlFile(dom, filename);
	}

	//using JAXP in implementation to create an XML document

	private void createDocument() 
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try 
		{   
			//Using factory get an instance of document builder
			DocumentBuilder db = dbf.newDocumentBuilder();
			//create instance of DOM
			dom = db.newDocument();

		} 
		catch(ParserConfigurationException pce) 
		{
			//dump it
			System.out.println("Error while trying to instantiate DocumentBuilder " + pce);
			// A parser configuration failure ends the whole JVM rather than returning without a
			// document.
			System.exit(1);
		}
	}

	/**
	 * The four attributeDecl entries declare the same four attribute names that
	 * createAttributesForElt writes on every node.
	 */
	private void createDOMTree()
	{
		Element rootEle = dom.createElement("tree");
		dom.appendChild(rootEle);

		
		Element decEle = dom.createElement("declarations");
		rootEle.appendChild(decEle);
		Element att1Dec = dom.createElement("attributeDecl");
		decEle.appendChild(att1Dec);
		att1Dec.setAttribute("name", "name");
		att1Dec.setAttribute("type", "String");
		
		Element att2Dec = dom.createElement("attributeDecl");
		decEle.appendChild(att2Dec);
		att2Dec.setAttribute("name", "guid");
		att2Dec.setAttribute("type", "String");

		Element att3Dec = dom.createElement("attributeDecl");
		decEle.appendChild(att3Dec);
		att3Dec.setAttribute("name", "udm");
		att3Dec.setAttribute("type", "String");

		Element att4Dec = dom.createElement("attributeDecl");
		decEle.appendChild(att4Dec);
		att4Dec.setAttribute("name", "tooltipText");
		att4Dec.setAttribute("type", "String");
		
		// The starting element becomes the top branch without an isAllowed check, so it always
		// appears even if its metaclass is filtered out.
		Element startElt = createBranchForElt(startingElement);
		rootEle.appendChild(startElt);
		if (bDebug)
			reportElementAddedToXML(startingElement);

		// Tests run in order, so a menu text containing both "Structure" and "Dependencies" takes
		// the structure walk. In the structure walk, a start element that is not a classifier,
		// package or project gets no children.
		if (this.opts.navigationType.contains("Structure"))
		{
			if (this.startingElement instanceof IRPClassifier)
				processClassifier(startElt,(IRPClassifier)startingElement);
			else if (this.startingElement.getMetaClass().equals("Package"))
				processPackage(startElt, (IRPPackage)startingElement);
			else if (this.startingElement.getMetaClass().equals("Project"))
				processProject(startElt, (IRPProject)startingElement);
			
		}
		else if (this.opts.navigationType.contains("Dependencies"))
			processDependencies(startElt, this.startingElement);
		else if (this.opts.navigationType.contains("Dependents"))
			processDependents(startElt, this.startingElement);
		else
		{
			// The starting branch is already attached, so the file written afterwards still holds
			// that single node.
			rpApp.writeToOutputWindow("","No Navigation Type Selected - Aborting\n");
			return;
		}
	}
	
	private void reportElementAddedToXML(IRPModelElement elt)
	{
		rpApp.writeToOutputWindow("","Added " + elt.getUserDefinedMetaClass() + " " + elt.getName() + "\n");	}
	
	/**
	 * Top-level packages are skipped only when their user-defined metaclass is "Profile";
	 * isAllowed is not applied at this level, but it is applied to nested packages.
	 */
	private void processProject(Element startElt, IRPProject rpy) 
	{
		IRPCollection collPackages =  rpy.getPackages();
		for (Object o : collPackages.toList())
		{
			if (!((IRPModelElement)o).getUserDefinedMetaClass().equals("Profile"))
			{
				IRPPackage subPkg = (IRPPackage)o;
				Element b = createBranchForElt(subPkg);
				startElt.appendChild(b);
				processPackage(b, subPkg);
			}
		}	
	}
	
	/**
	 * Children are added in a fixed order: behavioral diagrams, classes, use cases, actors,
	 * events, subpackages, then requirements and operations. Diagrams and events become childless
	 * branches, whereas requirements and operations become leaf elements.
	 */
	private void processPackage(Element startElt, IRPPackage pkg) 
	{
		IRPCollection collElements = pkg.getBehavioralDiagrams();
		for (Object c : collElements.toList())
		{
			IRPStatechart st = (IRPStatechart)c;
			if (isAllowed(st))
			{
				Element b = createBranchForElt(st);
				startElt.appendChild(b);
				if (bDebug)
					reportElementAddedToXML(st);
			}
		}
		
		IRPCollection collClasses = pkg.getClasses();
		for (Object c : collClasses.toList())
		{
			IRPClassifier cls = (IRPClassifier)c;
			if (isAllowed(cls))
			{
				Element a = createBranchForElt(cls);
				startElt.appendChild(a);
				processClassifier(a, cls);
			}
		}
		
		IRPCollection collUseCases = pkg.getUseCases();
		for (Object c : collUseCases.toList())
		{
			IRPClassifier cls = (IRPClassifier)c;
			if (isAllowed(cls))
			{
				Element a = createBranchForElt(cls);
				startElt.appendChild(a);
				processClassifier(a, cls);
			}
		}
		
		IRPCollection collActors = pkg.getActors();
		for (Object c : collActors.toList())
		{
			IRPActor actor = (IRPActor)c;
			if (isAllowed(actor))
			{
				Element a = createBranchForElt(actor);
				startElt.appendChild(a);
				processClassifier(a, actor);
			}
		}

		IRPCollection collEvents = pkg.getEvents();
		for (Object c : collEvents.toList())
		{
			IRPEvent ev = (IRPEvent)c;
			if (isAllowed(ev))
			{
				Element a = createBranchForElt(ev);
				startElt.appendChild(a);
			}
		}		
		IRPCollection collPackages =  pkg.getPackages();
		for (Object o : collPackages.toList())
		{
			IRPPackage subPkg = (IRPPackage)o;
			if (isAllowed(subPkg))
			{
				Element b = createBranchForElt(subPkg);
				startElt.appendChild(b);
				processPackage(b, subPkg);
			}
		}
		processRequirements(startElt, pkg);
		processFunctions(startElt, pkg);
	}
	
/**
 * Adds attributes, then operations, receptions and behavioral diagrams, then recurses into nested
 * classifiers and finally handles nested objects. A filtered-out nested classifier hides its whole
 * subtree, because recursion happens only inside the isAllowed check.
 */
private void processClassifier(Element startElt, IRPClassifier stElt) 
{
	IRPCollection collAttributes = stElt.getAttributes();
	for (Object o : collAttributes.toList())
	{
		IRPAttribute a = (IRPAttribute)o;
		if (isAllowed(a))
		{
			Element b = createBranchForElt(a);
			startElt.appendChild(b);
			if (bDebug)
				reportElementAddedToXML(a);
		}
	}

	processFunctions(startElt, stElt);
	
	// Process Events 
	IRPCollection collReceptions = stElt.getNestedElementsByMetaClass("Reception", 0);
	for (Object o : collReceptions.toList())
	{
		IRPModelElement e = (IRPModelElement)o;
		if (isAllowed(e))
		{
			Element b = createBranchForElt(e);
			startElt.appendChild(b);
			if (bDebug)
				reportElementAddedToXML(e);
		}
	}
	

	
	IRPCollection collElements = stElt.getBehavioralDiagrams();
	for (Object o : collElements.toList())
	{
		IRPStatechart st = (IRPStatechart)o;
		if (isAllowed(st))
		{
			Element b = createBranchForElt(st);
			startElt.appendChild(b);
			if (bDebug)
				reportElementAddedToXML(st);
		}
	}
	
	// Nested elements are scanned twice, once for classifiers and once below for objects, so in
	// the output all nested classifiers come before all objects regardless of model order.
	collElements = stElt.getNestedElements();
	for (Object o : collElements.toList())
	{
		IRPModelElement e = (IRPModelElement)o;
		if (e instanceof IRPClassifier)
		{
			if (isAllowed(e))
			{
				Element b = createBranchForElt(e);								
				startElt.appendChild(b);
				if (bDebug)
					reportElementAddedToXML(e);
				processClassifier(b, (IRPClassifier)e);	
			}
		}
	}
	
	// Process Objects
	collElements = stElt.getNestedElements();
	for (Object o : collElements.toList())
	{
		IRPModelElement e = (IRPModelElement)o;
		if (e.getMetaClass().equals("Object"))
		{
			if (isAllowed(e))
			{
				Element b = createBranchForElt(e);								
				startElt.appendChild(b);
				if (bDebug)
					reportElementAddedToXML(e);
				// With ProcessInstanceTypes on, the contents of an object's type are nested under
				// the object's branch; an object with no type stays an empty branch.
				if (this.bProcessInstanceTypes)
				{
					IRPInstance i = (IRPInstance) e;
					IRPClassifier cls = i.getOtherClass();
					if (cls != null)
						processClassifier(b, cls);					
				}
			}
		}
	}	
}
	
	/**
	 * Classifiers supply operations through getOperations, while packages are scanned through
	 * their nested elements; in both cases only elements of metaclass "Operation" that pass
	 * isAllowed become leaves.
	 */
	private void processFunctions(Element startElt, IRPModelElement stElt) 
	{
		if (stElt instanceof IRPClassifier)
		{
			IRPClassifier cls = (IRPClassifier)stElt;
			IRPCollection collOps = cls.getOperations(); 

			for (Object o : collOps.toList())
			{
				IRPModelElement e = (IRPModelElement)o;
				if (e.getMetaClass().equals("Operation") && isAllowed(e))
					createLeafForElt(e, startElt);
			}
		}

		if (stElt instanceof IRPPackage)
		{
			IRPModelElement elt = (IRPPackage)stElt;
			IRPCollection collNested = elt.getNestedElements();
			for (Object o : collNested.toList())
			{
				IRPModelElement e = (IRPModelElement)o;
				if (e.getMetaClass().equals("Operation") && isAllowed(e))
				{
					createLeafForElt(e, startElt);		
				}
			}
		}
		
	}
	
	/**
	 * Only direct nested elements of metaclass "Requirement" are added, each as a leaf whose
	 * tooltip is its specification text.
	 */
	private void processRequirements(Element startElt, IRPPackage elt) 
	{
		IRPCollection collNested = elt.getNestedElements();
		for (Object o : collNested.toList())
		{
			IRPModelElement e = (IRPModelElement)o;
			if (e.getMetaClass().equals("Requirement") && isAllowed(e))
			{
				createLeafForElt(e, startElt);		
			}
		}		
	}
	
	/**
	 * Depth-first walk over outgoing dependencies. A target becomes a leaf when it has no local or
	 * remote dependencies, or when it is already on navPath; otherwise it becomes a branch and is
	 * walked in turn. For example, with A→B and B→A, starting at A: B has a dependency, so it is
	 * expanded with navPath {A,B}, and its link back to A yields a leaf, giving A > B > A(leaf).
	 */
	private void processDependencies(Element thisBranch, IRPModelElement elt)
	{
		navPath.add(elt.getGUID());
		IRPCollection collDep = elt.getDependencies();
		for (Object o : collDep.toList())
		{
			IRPDependency dep = (IRPDependency)o;
			IRPModelElement e = dep.getDependsOn();
			if ((e.getDependencies().getCount() == 0 && e.getRemoteDependencies().getCount() == 0) || navPath.contains(e.getGUID()))
			{
				if (isAllowed(e))
					createLeafForElt(e, thisBranch);
			}
			else
			{
				if (isAllowed(e))
				{
					Element newBranch = createBranchForElt(e);
					thisBranch.appendChild(newBranch);
					processDependencies(newBranch, e);
				}
			}
		}
		collDep = elt.getRemoteDependencies();
		for (Object o : collDep.toList())
		{
			IRPDependency dep = (IRPDependency)o;
			IRPModelElement e = dep.getDependsOn();
			if (e.getDependencies().getCount() == 0 || navPath.contains(e.getGUID()))
				createLeafForElt(e, thisBranch);
			else
			{
				Element newBranch = createBranchForElt(e);
				thisBranch.appendChild(newBranch);
				processDependencies(newBranch, e);
			}
		}		
		// Removing the GUID on the way out lets an element reached by two separate paths be
		// expanded under each one; only cycles are cut.
		navPath.remove(elt.getGUID());
	}
	
	/**
	 * Mirror of processDependencies in the opposite direction: it walks elements that depend on
	 * this one, found through getDependenciesThatDependOn, and ends a path at an element nothing
	 * depends on or one already on navPath.
	 */
	private void processDependents(Element thisBranch, IRPModelElement elt) 
	{
		navPath.add(elt.getGUID());
		ArrayList<IRPDependency> lstDeps = getDependenciesThatDependOn(elt, null);
		for (IRPDependency dep : lstDeps)
		{
			IRPModelElement e = dep.getDependent();
			ArrayList<IRPDependency> lstDependendants = getDependenciesThatDependOn(e, null);		
			if (lstDependendants.isEmpty() || navPath.contains(e.getGUID()))
			{
				if (isAllowed(e))
					createLeafForElt(e, thisBranch);
			}
			else
			{
				if (isAllowed(e))
				{
					Element newBranch = createBranchForElt(e);
					thisBranch.appendChild(newBranch);
					processDependents(newBranch, e);
				}
			}
		}
		navPath.remove(elt.getGUID());
	}

	/**
	 * Scans every element that references e and keeps Dependency elements whose target GUID equals
	 * e's GUID. An empty filteredBy is treated like null and keeps all of them; otherwise the
	 * dependency's user-defined metaclass must equal filteredBy exactly.
	 */
	public ArrayList<IRPDependency> getDependenciesThatDependOn(IRPModelElement e, String filteredBy) 
	{
		if (filteredBy != null && filteredBy.isEmpty())
			filteredBy = null;
		ArrayList<IRPDependency> lst = new ArrayList<IRPDependency>();
		IRPCollection collRefs = e.getReferences();
		for (Object o : collRefs.toList())
		{
			IRPModelElement elt = (IRPModelElement)o;
			if (elt.getMetaClass().equals("Dependency"))
			{
				IRPDependency dep = (IRPDependency)elt;
				IRPModelElement tgt = dep.getDependsOn();
				if (tgt != null)
				{
					if (tgt.getGUID().equals(e.getGUID()))
					{
						if (filteredBy == null)
							lst.add(dep);
						else
						{
							if (dep.getUserDefinedMetaClass().equals(filteredBy))
								lst.add(dep);
						}
					}
				}
			}
		}
		return lst;
	}
	
	/**
	 * Returns the branch unattached, so the caller must append it and decide whether to recurse
	 * into it.
	 */
	private Element createBranchForElt(IRPModelElement e)
	{
		Element branchElt = dom.createElement("branch");
		createAttributesForElt(e, branchElt);
		return branchElt;
	}
	
	/**
	 * Every node gets four attribute children in the order name, guid, udm, tooltipText.
	 * Requirements use their specification as the tooltip; other elements use text such as "Class:
	 * Motor\n".
	 */
	private void createAttributesForElt(IRPModelElement e, Element branch)
	{
		Element nameNode = dom.createElement("attribute");
		nameNode.setAttribute("name", "name");
		nameNode.setAttribute("value", e.getName());
		
		Element guidNode = dom.createElement("attribute");	
		guidNode.setAttribute("name", "guid");
		guidNode.setAttribute("value", e.getGUID());
		
		Element udmNode = dom.createElement("attribute");	
		udmNode.setAttribute("name", "udm");
		udmNode.setAttribute("value", e.getUserDefinedMetaClass());
		
		Element tooltipNode = dom.createElement("attribute");	
		tooltipNode.setAttribute("name", "tooltipText");
		String txt;
		if (e.getMetaClass().equals("Requirement"))
		{
			IRPRequirement req = (IRPRequirement)e;
			txt = req.getSpecification();
		}
		else
			txt = e.getUserDefinedMetaClass() + ": " + e.getName() + "\n";
	
		tooltipNode.setAttribute("value", txt);
		
		branch.appendChild(nameNode);
		branch.appendChild(guidNode);
		branch.appendChild(udmNode);
		branch.appendChild(tooltipNode);
	}

	/**
	 * Unlike createBranchForElt, this attaches the new element to the given parent itself.
	 */
	private void createLeafForElt(IRPModelElement e, Element thisBranch)
	{
		Element leafElt = dom.createElement("leaf");
		createAttributesForElt(e, leafElt);
		thisBranch.appendChild(leafElt);
	}
	
	/**
	 * Returns the stereotype name only when the element has a stereotype marked as a new term;
	 * otherwise it returns the plain user-defined metaclass.
	 */
	public String getUserDefinedMetaclass(IRPModelElement e)
	{
		String meta = e.getUserDefinedMetaClass();
		
		IRPStereotype st = e.getStereotype();
		
		if (st == null)
			return meta;
		else if (st.getIsNewTerm() == 1)
			return st.getName();
		else
			return meta;
	}
	
	/** 
	 * Using JAXP Transformer to output XML document to FileStream
	 * @param doc XML Document generated from class information
	 * @param filename to be used for output File 
	 */
	public void writeXmlFile(Document doc, String filename) 
	{
		// Output is written in ISO-8859-1, indented four spaces through the Apache indent-amount
		// key. Transformer errors are only printed, so the constructor still goes on to buildGUI
		// with whatever file exists at that path.
		Source source = new DOMSource(doc);			
		File file = new File(filename); 			
		Result result = new StreamResult(file);
	 
		// Write the DOM document to the file
		try 
		{
		
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(OutputKeys.METHOD, "xml");
			xformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
			xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			xformer.transform(source, result);
		} 
		catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
}
