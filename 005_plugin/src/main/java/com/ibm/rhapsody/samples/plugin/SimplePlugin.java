/*
 * A Rhapsody user plugin that turns a selected class or block into a new wrapper project. It
 * closes every other project and loads a helper project named RhpDesyrePlugin from the folder
 * above the source project. It then creates the new project, applies the SysML and plugin
 * profiles, and copies a global function, the ExampleWrapper block and component configurations
 * into it. From the selected block's flow ports it builds a DummyBlock with mirrored ports and a
 * statechart, then wires parts and links and fills in operation bodies. Finally it generates and
 * builds the project as a library, renames the DLL and zips it. Every call goes through m_rhpApp,
 * so RhpPluginInit must run before any other method.
 */
package com.ibm.rhapsody.samples.plugin;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPComponent;
import com.telelogic.rhapsody.core.IRPConfiguration;
import com.telelogic.rhapsody.core.IRPEvent;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPObjectModelDiagram;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.IRPStatechart;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPSysMLPort;
import com.telelogic.rhapsody.core.IRPTransition;
import com.telelogic.rhapsody.core.RPSysMLPort;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Extends the Rhapsody RPUserPlugin base, whose callbacks the host application calls; main can
 * also drive the same path against a running application.
 */
public class SimplePlugin extends RPUserPlugin
{
	/**
	 * Attaches to the Rhapsody instance that is already running, then runs the same path a menu
	 * pick would; the label only appears in a log message, and the work acts on whatever element
	 * is selected in that instance.
	 */
	public static void main(String[] args) {
		SimplePlugin myPlugin = new SimplePlugin();
		IRPApplication app = RhapsodyAppServer.getActiveRhapsodyApplication();
		myPlugin.RhpPluginInit(app);
		myPlugin.OnMenuItemSelect("Invoke SimplePlugin For Block");
	}
	
	/**
	 * Shared handle that every output and model call in this class uses; it is null until
	 * RhpPluginInit sets it and again after RhpPluginCleanup.
	 */
	protected IRPApplication m_rhpApp = null;

	/**
	 * Stores the application handle first, because the greeting and every later method write
	 * through it.
	 */
	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		m_rhpApp = rpyApplication;
		String msg = "Hello world from SimplePlugin.RhpPluginInit.\n";
		m_rhpApp.writeToOutputWindow("Simple Plugin", msg);
	}

	/**
	 * Only logs a greeting; the real work is reached through OnMenuItemSelect.
	 */
	public void RhpPluginInvokeItem()
	{
		myprs("Hello world from SimplePlugin.RhpPluginInvokeItem.");
	}

	/**
	 * Echoes the trigger text to the "Simple Plugin" output pane.
	 */
	public void OnTrigger(String trigger)
	{
        String msg = "Hello world from SimplePlugin.OnTrigger " + trigger + "\n";
		m_rhpApp.writeToOutputWindow("Simple Plugin", msg);
	}

    /**
     * Drops the application handle and reports success by returning true; after this call, no
     * method that writes output may be called until RhpPluginInit runs again.
     */
    public boolean RhpPluginCleanup()
	{
		m_rhpApp = null;
		return true;
	}

    public void RhpPluginFinalCleanup()
	{
	}
    
    /**
     * Writes to the output window under an empty pane name and appends a newline, whereas mypr
     * writes the text exactly as given.
     */
    private void myprs (String msg)
    {
    	m_rhpApp.writeToOutputWindow("", msg+"\n");
    }
    
    private void mypr (String msg)
    {
    	m_rhpApp.writeToOutputWindow("", msg);
    }
    
    /**
     * Scans the project's package collection with 1-based indices, from 1 to getCount, and returns
     * the first package whose name matches exactly, with case counting; returns null when none
     * matches.
     */
    private IRPPackage myLocatePkg (IRPProject aproject, String apkgname)
    {
		IRPCollection PkgCollection = aproject.getPackages();

		IRPPackage WalkPkg = null;
		
		for (int i=1; i<=PkgCollection.getCount(); i++)
		{
			WalkPkg = (IRPPackage)PkgCollection.getItem(i);
			if (WalkPkg.getName().equals(apkgname))
				return WalkPkg;
		}
		return null;
    }
    
    /**
     * Same 1-based linear scan as myLocatePkg but over a given class collection; returns the first
     * exact name match or null, and the callers treat null as fatal.
     */
    private IRPClass myLocateClass (IRPCollection aclasses, String aclname)
    {
		IRPClass WalkClass = null;
		
		for (int i=1; i<=aclasses.getCount(); i++)
		{
			WalkClass = (IRPClass)aclasses.getItem(i);
			if(WalkClass.getName().equals(aclname))
				return WalkClass;
		}
		
		return null;
    }
    
    /**
     * Finds the attribute whose name equals the flow port's name, since each port is expected to
     * be backed by a same-named attribute; returns null when there is none, and the caller then
     * aborts.
     */
    private IRPAttribute myLocateAttribForPort (IRPClass aclass, String portName)
    {
		IRPCollection attribs = aclass.getAttributes();
		
		IRPAttribute WalkAttrib = null;
		
		for (int i=1; i<=attribs.getCount(); i++)
		{
			WalkAttrib = (IRPAttribute)attribs.getItem(i);
			if (WalkAttrib.getName().equals(portName))
				return WalkAttrib;
		}
		return null;
    }
    
    /**
     * Adds to the dummy state one transition that reports an output port change outward. For port
     * "speed" the trigger is "chspeed" and the action pushes toString(speed) into a list and calls
     * wrapper->getDesyreStub()->sendEvent("chspeed",list). The name "wrapper" matches the role
     * that OnMenuItemSelect gives the dummy part through addRelationToTheWhole.
     */
    private void mySpecialAddTransitionToDummyStatechart (IRPState DummyState, String portName)
    {
    	// Source and target are the same state, so handling the trigger leaves the statechart in
    	// MyDefaultState.
    	IRPTransition CurrTrn = DummyState.addTransition(DummyState);
    	
    	CurrTrn.setItsTrigger("ch" + portName);
    	
    	String ActionString =
    		   "std::list<std::string> list;\n" +
               "list.push_back(toString("+portName+"));\n"+
               "wrapper->getDesyreStub()->sendEvent(\"ch"+portName+"\",list);";
   	
    	myprs("The ActionString for Port " + portName + " is:\n" + ActionString);
    	
    	CurrTrn.setItsAction(ActionString);    	
    }
    
	/**
	 * Serves both as the size of the chunks read from the source and as the BufferedInputStream
	 * buffer size.
	 */
	static final int BUFFER = 2048;
	
	/**
	 * Writes a zip archive at DestFile holding one entry, named by the source path after its last
	 * separator. Exceptions are printed, not thrown, so callers get no signal of failure. The
	 * finally block closes every stream that was opened; closing one of these streams a second
	 * time has no effect.
	 */
	public void myzip (String SourceFile, String DestFile)
	{
		BufferedInputStream origin = null;
		FileOutputStream dest = null;
		ZipOutputStream out = null;
		try
		{
			myprs("Zipping SourceFile: " + SourceFile );
			myprs("\tTO ZIP: " + DestFile);
			
			// With no separator, lastIndexOf gives -1 and the whole path becomes the entry name.
			String SourceFileNAMEOnly = SourceFile.substring(SourceFile.lastIndexOf(File.separatorChar)+1);
			
			myprs("SourceFileNAMEOnly = "+SourceFileNAMEOnly);
			
			dest = new FileOutputStream(DestFile);
			
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			
			byte data[] = new byte[BUFFER];
			
			File f = new File(SourceFile);
			
			// Not closed on its own; it is closed through origin, which wraps it.
			FileInputStream fi = new FileInputStream(f);
			
			origin = new BufferedInputStream(fi, BUFFER);
			
			ZipEntry entry = new ZipEntry(SourceFileNAMEOnly);
			
			// The entry must be opened before any data is written; out.close later finishes the
			// entry and writes the archive's directory.
			out.putNextEntry(entry);
			
			int count;
			
			// The last read can return fewer than BUFFER bytes, so only count bytes are written; a
			// return of -1 marks end of file.
			while ((count = origin.read(data, 0, BUFFER)) != -1) { out.write(data, 0, count); }
			
			origin.close();
			
			// Closing the zip stream also closes the BufferedOutputStream and dest beneath it.
			out.close();
		}
		catch(Exception e) { e.printStackTrace(); }
		finally
		{
			try { if (origin != null) origin.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (out != null) out.close(); } catch (Exception e) { e.printStackTrace(); }
			try { if (dest != null) dest.close(); } catch (Exception e) { e.printStackTrace(); }
		}
	}
    
    /**
     * Runs the whole wrapping workflow in numbered phases. Each failing step prints a message or
     * stack trace and returns, and the steps already done stay in place. The selected element must
     * be a class, whose name seeds every generated name. For example, selecting block "Motor" in
     * project "Plant" yields package PkgMotor, block BlkMotor, part itsBlkMotor and project
     * Motor_Wrapped.
     */
    public void OnMenuItemSelect(String menuItem)
    {
    	//////////////START 1/////////////////
    	// Get the selected element
    	String selElemName = new String();
    	
        // The menu action works on the current selection, so nothing happens without one.
        IRPModelElement element_pre = m_rhpApp.getSelectedElement();
        
        if (element_pre == null)
        {
        	myprs("No selected element, quitting.");
        	return;
        }
        
        // SysML blocks are handled as IRPClass here; any other kind of element stops the run.
        if (!(element_pre instanceof IRPClass))
        {
        	myprs("Can only work on Block / Class. Quitting.");
        	return;
        }
        IRPClass elementClass = (IRPClass)element_pre;
        
        selElemName = elementClass.getName();
        
        String msg = "Hello world from SimplePlugin.OnMenuItemSelect '" + menuItem + "'\n Selected element name is: '" + selElemName + "'\n";
        myprs(msg);
        //////////////END   1/////////////////
        
        //////////////START 2/////////////////
        // Get My Executable Folder
        String myExecutableFolder = m_rhpApp.getExecutableFolder();
        myprs("Executable Folder is: "+myExecutableFolder);
        
        //////////////END   2/////////////////
        
        //////////////START 3/////////////////
        
        myprs("");
        
        // The project list is read before the loop below closes projects.
        IRPCollection AllProjects = m_rhpApp.getProjects();
        IRPProject SourceProject = elementClass.getProject();
        String SourceProjectPath = SourceProject.getCurrentDirectory();
        
        // The helper project and the new project are both placed in this parent of the source
        // project's directory. For example, a source directory ...\work\Plant gives ...\work.
        String commonParentDir = (new File(SourceProjectPath)).getParentFile().getAbsolutePath();

        String SrcProjName = SourceProject.getName();
        myprs("The Project Name is "+SrcProjName);
        
        myprs("Closing All Project Except for the Source Project...");
        // Projects are matched by name, so any project sharing the source project's name stays
        // open.
        for (int i=1; i<=AllProjects.getCount(); i++)
        {
        	IRPProject WalkProject = (IRPProject)AllProjects.getItem(i);
        	
        	if (WalkProject.getName().equals(SrcProjName)) continue;
        	
        	WalkProject.close();
        }

        myprs("Activating Source Project");
        // Keeps the source project active while the helper project is inserted.
        SourceProject.becomeActiveProject();
        
        myprs("CurrentDirectory is "+SourceProjectPath);
        
        String NewProjectName = selElemName + "_Wrapped";
	    
        // For project "Plant" and block "Motor" this is commonParentDir/Plant_Motor_Wrapped, with
        // project name "Motor_Wrapped".
        String NewProjectPath = commonParentDir + File.separator + SourceProject.getName() + "_" + NewProjectName;

        String DesyreAPIProjectName = "DesyreAPI";
        
        // The helper project and its DesyreAPI and RhpPlugin units are expected in a
        // RhpDesyrePlugin folder beside the source project.
        String PrRhpDesyrePluginPath = commonParentDir + "\\RhpDesyrePlugin\\RhpDesyrePlugin.rpy";
        
        String DesyreAPIPackagePath = commonParentDir + "\\RhpDesyrePlugin\\RhpDesyrePlugin_rpy\\DesyreAPI.sbs";
        
        String TargetComponentName = "Controller";
        
        IRPProject PrRhpDesyrePluginProj = null;
        
        myprs("Loading RhpDesyrePlugin Project From " + PrRhpDesyrePluginPath + "...");
        
        try {
        		
        	// A failed load returns right away, so nothing has yet been created in that case.
        	PrRhpDesyrePluginProj = m_rhpApp.insertProject(PrRhpDesyrePluginPath);
        	
        } catch (Throwable x) { x.printStackTrace(); return; }
        
        myprs("Opened " + PrRhpDesyrePluginProj.getName() + " Project...");
        
        myprs("Activating Source Project");
        SourceProject.becomeActiveProject();
        
        try
        {
        	myprs("Creating New Project...");
        	m_rhpApp.createAndInsertProject(NewProjectPath, NewProjectName);
        }
        catch (Throwable x) { myprs("Problem Creating New Project"); x.printStackTrace(); return; }

        // This relies on createAndInsertProject leaving the newly created project as the active
        // one.
        IRPProject TargetProject = m_rhpApp.activeProject();
        
        myprs("Adding SysML Profile to the New Project...");
        // The SysML profile unit is taken from the Rhapsody installation, found through the
        // executable folder.
        String FullPathToSysML = myExecutableFolder + "\\Share\\Profiles\\SysML\\SysMLProfile_rpy\\SysML.sbs";
        try { m_rhpApp.addToModelByReference(FullPathToSysML); } 
        catch (Throwable x) { x.printStackTrace(); return; }
        
        
        try {
	      	// The SysML stereotype is applied to the project only when the lookup finds it; a
	      	// missing stereotype is skipped without stopping the run.
	      	IRPStereotype st = (IRPStereotype) TargetProject.findNestedElementRecursive("SysML", "Stereotype");
	        if(st != null)
	         TargetProject.setStereotype(st);        	
        }
        catch (Throwable x) { x.printStackTrace(); return; }
        
        myprs("Adding RhpPlugin Profile to the New Project...");
        String FullPathToMyPlug = commonParentDir + "\\RhpDesyrePlugin\\RhpDesyrePlugin_rpy\\RhpPlugin.sbs";
        try { m_rhpApp.addToModelByReference(FullPathToMyPlug); } 
        catch (Throwable x) { x.printStackTrace(); return; }
        
        TargetProject.save();
        
        myprs("Created and Saved New Project... " + TargetProject.getName());
        
        myprs("Activating Target Project");
        TargetProject.becomeActiveProject();
        
        myprs("Adding "+DesyreAPIPackagePath);
        
        // DesyreAPI is added by reference and then looked up as a package under that same name;
        // DesyreAPIProjectName holds the package name.
        try { m_rhpApp.addToModelByReference(DesyreAPIPackagePath); } 
        catch (Throwable x) { x.printStackTrace(); return; }
        
        IRPPackage WalkPackage = myLocatePkg(TargetProject, DesyreAPIProjectName);
        
        if (WalkPackage == null)
        {
        	myprs("Critical Problem... Could not locate the Package that just added");
        	return;
        }
        
        // AbstractRhpWrapper later becomes the generalization of the copied ExampleWrapper block.
        IRPClass ClassAbstractRhpWrapperHandler = myLocateClass (WalkPackage.getClasses(), "AbstractRhpWrapper");
        
        if (ClassAbstractRhpWrapperHandler == null)
        {
        	myprs("Critical Problem... Could not locate the AbstractRhpWrapper");
        	return;
        }
        
        // Prefixing "Pkg" gives the package that receives the cloned block and its events, for
        // example PkgMotor.
        String TgtPackageName = "Pkg" + selElemName;
        
        myprs("Creating Package " + TgtPackageName + " in project " + TargetProject.getName() + ".");
        
        IRPPackage TrgPrjTrgPkg;
        
        try
        {
        	TrgPrjTrgPkg = TargetProject.addPackage(TgtPackageName);
        }
        catch (Throwable x) { x.printStackTrace(); return; }
        
        myprs("Deleting the \"Default\" Package from Target Project");
        // The project's initial "Default" package is deleted only after the new package exists.
        IRPPackage packageToDelete = (IRPPackage) TargetProject.findNestedElement("Default","Package");
        packageToDelete.deletePackage();
        packageToDelete = null;
        
        String TgtPackageName_Wr = "DemoProjectWrappers";
        
        myprs("Creating Package " + TgtPackageName_Wr + " in project " + TargetProject.getName() + ".");
        
        IRPPackage Pkg_Wrappers;
        
        try
        {
        	Pkg_Wrappers = TargetProject.addPackage(TgtPackageName_Wr);
        }
        catch (Throwable x) { x.printStackTrace(); return; }        
        
        myprs("Created Package " + Pkg_Wrappers.getName());
        
        myprs("Copying a global function into the new project");

        // The global function and ExampleWrapper are both copied from this package of the helper
        // project.
        IRPPackage SrcPkg = myLocatePkg(PrRhpDesyrePluginProj, "PkgForWrapper");
        
        if (SrcPkg == null)
        {
        	myprs("Critical Problem");
        	return;
        }
        
        IRPOperation GlobalFunc;
        
        try
        {
        	// Only the first global function is copied; collections are 1-based, and an empty one
        	// fails inside the try and returns.
        	GlobalFunc = (IRPOperation)(SrcPkg.getGlobalFunctions().getItem(1));
        	
        }
        catch (Throwable x) { x.printStackTrace(); return; }        
        
        GlobalFunc.clone(GlobalFunc.getName(), Pkg_Wrappers);
        
        IRPClass ExampleWrapperCls = myLocateClass(SrcPkg.getClasses(), "ExampleWrapper");
        
        if (ExampleWrapperCls == null)
        {
        	myprs ("Problem finding the Block ExampleWrapper to Copy");
        	return;
        }
        
        // This copy is the block that later holds the two parts, the links and the generated
        // operation bodies.
        IRPClass BlkExampleWrapper = (IRPClass) ExampleWrapperCls.clone(ExampleWrapperCls.getName(), Pkg_Wrappers);
        
        
        myprs("Copying Configurations from 'API Additional' Into Target Project");
    	
        // In both projects the first component is treated as the default one.
        IRPComponent DefaultComponentTarget = (IRPComponent)(TargetProject.getComponents().getItem(1));
        
        IRPComponent DefaultComponent = (IRPComponent)(PrRhpDesyrePluginProj.getComponents().getItem(1));
        
        IRPCollection Configs = DefaultComponent.getConfigurations();
        
        IRPConfiguration myNewTargetConfig = null;
        
        String TargetConfiguration = "VC9_Debug";
        
        // Every helper configuration is cloned, and the clone whose source name equals VC9_Debug,
        // ignoring case, is kept for activation. Its name is also part of the DLL path.
        for (int i=1; i<=Configs.getCount(); i++)
        {
        	IRPConfiguration WalkConfig = (IRPConfiguration)(Configs.getItem(i));
        	
        	IRPConfiguration myNewConfig = (IRPConfiguration) WalkConfig.clone(WalkConfig.getName(), DefaultComponentTarget);
        	
        	if (WalkConfig.getName().equalsIgnoreCase(TargetConfiguration))
        		myNewTargetConfig = myNewConfig;
        }

        myprs("Erasing the 'Default' Configuration");
        
        // The new project's own DefaultConfig is deleted only after the copied configurations
        // exist.
        IRPConfiguration defaulttargetconfig = (IRPConfiguration)DefaultComponentTarget.findNestedElement("DefaultConfig","Configuration");
        
        try { defaulttargetconfig.deleteFromProject(); }
        catch (Throwable x) { x.printStackTrace(); return; }

        myprs("Renaming Component...");
        
        // The component name "Controller" reappears in the built DLL's folder and file name.
        DefaultComponentTarget.setName(TargetComponentName);
        
        myprs("Renamed Component to " + DefaultComponentTarget.getName());
        
        myprs("Closing RhpDesyrePlugin project...");
        
        // The helper project is closed only after everything needed from it has been cloned.
        PrRhpDesyrePluginProj.close();
        
        //============================END 3=================================        
        
        
        //=========START 4=====Creating the Dummy Block and its Stuff=======
        
        myprs("Saving Target Project" + TargetProject.getName());
        
        TargetProject.save();

        // Activates the remembered VC9_Debug clone, so that the later build output lands under
        // that configuration's folder.
        TargetProject.setActiveConfiguration(myNewTargetConfig);
        
        myprs("Adding DummyBlock into the Package DemoProjectWrappers");
        
        IRPClass BlkDummyBlock;
        
        try
        {
        	// The metatype "block" creates a SysML block, which will mirror the selected block's
        	// ports.
        	BlkDummyBlock = (IRPClass) Pkg_Wrappers.addNewAggr("block", "DummyBlock");
        }
        catch (Throwable x) { x.printStackTrace(); return; }
        
        myprs("Making ExampleWrapper a generalization of AbstractRhpWrapper");

        BlkExampleWrapper.addGeneralization(ClassAbstractRhpWrapperHandler);
        
        myprs("Creating a Statechart for a Dummy Block");
        
        // The statechart gets one state with a default transition from the root; the loop below
        // adds a self-transition for each output port.
        IRPStatechart DummyStatechart = BlkDummyBlock.addStatechart();
        
        IRPState rootState = DummyStatechart.getRootState();
        
        IRPState DummyState = rootState.addState("MyDefaultState");
        
        DummyState.createDefaultTransition(rootState);
        
        // The selected Element is a RPY Block. Let's treat it as a BLOCK
        IRPCollection elementsInSelectedBlock = elementClass.getNestedElements();
        
        // An empty string means no timer port has been found yet; it is checked once the loop
        // ends.
        String ClockSignalAttributeName = "";
        
        myprs("Browsing FlowPorts in wrapped element, Adding Flowports in Dummy Block, Adding Transitions into DummyBlock Statechart and Adding Events:\n");
        
        // Collects the selected block's In ports so that dispatchEvent can later be generated for
        // them.
        ArrayList<RPSysMLPort> myCollectionInPorts = new ArrayList<RPSysMLPort>();
        // Nested elements are 1-based; only SysML ports are handled, and any other element is
        // skipped.
        for(int i=1; i<=elementsInSelectedBlock.getCount(); i++)
        {
        	IRPModelElement elementInCollection = (IRPModelElement)elementsInSelectedBlock.getItem(i);
        	
            if (elementInCollection instanceof RPSysMLPort)
            {
            	RPSysMLPort fport = (RPSysMLPort) elementInCollection;
            	
            	String fportdir = fport.getPortDirection();
            	
            	String portName = fport.getName();
            	
            	myprs("\tFlowPort\t" + fport.getName() + " | " + fportdir);
            	
                // Each port is cloned into DummyBlock under the same name, so the link pass can
                // find both ends by name.
                RPSysMLPort TargetPort = (RPSysMLPort)fport.clone(portName, BlkDummyBlock);

                // Now, let's get the Attribute for that Flowport
                IRPAttribute thisAttrib = myLocateAttribForPort (elementClass, portName);
                
                if (thisAttrib == null)
                {
                	myprs("Could not locate an atrribute for this flowport - Critical Error!!!");
                	return;
                }
                
                myprs ("Attrib for this Port is " + thisAttrib.getName() + ". Cloning it into a Dummy Block.");
                
                // The port's backing attribute is cloned too, so DummyBlock holds a value for
                // every port.
                thisAttrib.clone(portName, BlkDummyBlock);
                
            	// Directions are mirrored. An In port on the selected block becomes Out on
            	// DummyBlock, which then feeds it. An Out port becomes In and gets a reporting
            	// transition.
            	if (fportdir.equals("In"))
            	{
            		myCollectionInPorts.add(fport);
            		
            		TargetPort.setPortDirection("Out");
            		
            		IRPStereotype thisStereotype = null;
            		
            		try
            		{
            		 // Any In port whose attribute carries the TimerSignal stereotype becomes the
            		 // clock; when several do, the last one in the loop wins.
            		 IRPCollection STypes = thisAttrib.getStereotypes();
            		 
            		 for (int j=1; j<=STypes.getCount(); j++)
            		 {
            			 thisStereotype = (IRPStereotype)STypes.getItem(j);
            			 String STName = thisStereotype.getName();
            			 if (STName.equals("TimerSignal"))
            			 {
            			    ClockSignalAttributeName = portName;
            			    myprs ("! Assigned ClockSignalAttributeName as " + ClockSignalAttributeName);
            			    break;
            			 }
            		 }
            		}
            		catch(Throwable x) { x.printStackTrace(); }
            	} 
            	else if (fportdir.equals("Out"))
            	{
            		TargetPort.setPortDirection("In");

            		myprs("\tAdding Transition For Reaction to " + portName + " change to a DummyState");

            		mySpecialAddTransitionToDummyStatechart(DummyState, portName);
            	}
            }
        }
    	
        // A timer port is required, because sendTimerEvent's body is built from its name.
        if (ClockSignalAttributeName.equals(""))
        {
        	myprs("Critical Error!!! No Attribute (That goes with input flowport) was found that has Stereotype 'TimerSignal'");
        	return;
        }
        
        // Walk up the owners of the selected block until the innermost package is found
        myprs("Locating The Closest Package to the selected Block");
    	
    	// Climbs from the block's direct owner until it finds a package, and stops once the owner
    	// reaches the source project.
    	IRPModelElement elemOwner = elementClass.getOwner();
    	
    	do 
    	{
    		if (elemOwner instanceof IRPPackage)
    		{
    			IRPPackage mypkg = (IRPPackage)elemOwner;
    			
    			myprs("Found Package " + mypkg.getName() + "As Owner of the Selected Block");
    			
    			myprs("Copying the Events that might be related to the selectedBlock");
    			
    			// Copies every event of that package into the new package under its own name.
    			IRPCollection srcEvents = mypkg.getEvents();
    			
    			for (int j=1; j<=srcEvents.getCount(); j++)
    			{
    				IRPEvent thisEv = (IRPEvent) srcEvents.getItem(j);
    				
    				thisEv.clone(thisEv.getName(), TrgPrjTrgPkg);
    			}
    			
               	mypr("Cloning " + selElemName + " into Package " + TgtPackageName + "\n");
            	
            	IRPClass TargetElement;
            	
            	try
            	{
                	// The clone is renamed with a "Blk" prefix, so "Motor" becomes "BlkMotor" and
                	// its part becomes "itsBlkMotor".
                	TargetElement = (IRPClass) elementClass.clone(selElemName, TrgPrjTrgPkg);
            	}
            	catch (Throwable x) { x.printStackTrace(); return; }
               	
            	selElemName = "Blk" + selElemName;
            	//////// CLONE THIS SELECTED ELEMENT, HAVE A CLONE ======>>>> TargetElement ///////
            	
            	
            	
            	mypr("Renaming Block into " + selElemName + "\n");
            	
            	TargetElement.setName(selElemName);
            	
            	String ControllerPartName = "its"+ selElemName;
            	
            	// As controller Part, within the BlkExampleWrapper, let put the element copied at TrgPrjTrgPkg
            	myprs("Creating Part its"+ selElemName+ " Inside Block " + BlkExampleWrapper.getName());
            	
            	IRPInstance partController;
            	
            	try
            	{
            	 // The part is created in ExampleWrapper and typed by the renamed clone.
            	 partController = (IRPInstance) BlkExampleWrapper.addNewAggr("Part", ControllerPartName);
            	 partController.setOtherClass(TargetElement);
            	}
            	catch (Throwable x) { x.printStackTrace(); return; }
            	
            	myprs("Creating Part itsmy"+ BlkDummyBlock.getName()+ " Inside Block " + BlkExampleWrapper.getName());
            	
            	IRPInstance partDummyBlock;
            	
            	try
            	{
            	 // With DummyBlock's name the part becomes "itsmyDummyBlock"; this name is
            	 // embedded in the generated operation bodies.
            	 partDummyBlock = (IRPInstance) BlkExampleWrapper.addNewAggr("Part", "itsmy" + BlkDummyBlock.getName());
            	 partDummyBlock.setOtherClass(BlkDummyBlock);
            	}
            	catch (Throwable x) { x.printStackTrace(); return; }
            	
            	// The role "wrapper" is the name that the transition actions use to reach
            	// getDesyreStub.
            	partDummyBlock.addRelationToTheWhole("wrapper");
            	
            	myprs("Saving Target Project" + TargetProject.getName());
            	
            	TargetProject.save();
            	            	
            	myprs("Creating Links between Flow Ports of DummyBlock and Controller");
            	
                // A second pass over the same ports links each dummy port to the clone's
                // same-named port, through the two parts. Each link is moved into ExampleWrapper,
                // and the port name is appended to the link's name.
                for(int i=1; i<=elementsInSelectedBlock.getCount(); i++)
                {
                	IRPModelElement elementInCollection = (IRPModelElement)elementsInSelectedBlock.getItem(i);
                	
                    if (elementInCollection instanceof RPSysMLPort)
                    {
                    	RPSysMLPort fport = (RPSysMLPort) elementInCollection;
                    	
                    	String fportdir = fport.getPortDirection();
                    	
                    	String portName = fport.getName();
                    	
                    	myprs("\tFlowPort\t" + portName + " | " + fportdir);
                    	
                    	// Both ends are looked up by name with the metatype "FlowPort", which
                    	// relies on the clones keeping the original port names.
                    	IRPSysMLPort fp1 = (IRPSysMLPort)(BlkDummyBlock.findNestedElementRecursive(portName, "FlowPort"));
                    	
                    	IRPSysMLPort fp2 = (IRPSysMLPort)(TargetElement.findNestedElementRecursive(portName, "FlowPort"));
                    	
                    	IRPLink myNewLink = fp1.addLink(partDummyBlock, partController, null, fp2, TrgPrjTrgPkg);
                    	myNewLink.setOwner(BlkExampleWrapper);
                    	myNewLink.setName(myNewLink.getName()+portName);
                    }
                }
                
                myprs("Call Rhapsody Auto-Creation of Statechart Graphics");
                
                // Graphics are created only after all transitions exist, so that the diagram shows
                // them.
                DummyStatechart.createGraphics();
                
                myprs("Preparing an Object-Model Diagram");
                
                IRPObjectModelDiagram DiagramToCreate;
                
                try
                {
                	// The diagram is stereotyped as a Block Definition Diagram, using its own
                	// metaclass.
                	DiagramToCreate = TargetProject.addObjectModelDiagram("bdd_ControllerWrapper");
                	
                	DiagramToCreate.addStereotype("Block Definition Diagram", DiagramToCreate.getMetaClass());
                }
                catch (Throwable x) { x.printStackTrace(); return; }
                
                // The collection is 1-based and must be sized before its slots are set; it holds
                // the two parts and ExampleWrapper.
                IRPCollection classesToAddToDiagram = m_rhpApp.createNewCollection();
                classesToAddToDiagram.setSize(3);
                classesToAddToDiagram.setModelElement(1, partController);
                classesToAddToDiagram.setModelElement(2, partDummyBlock);
                classesToAddToDiagram.setModelElement(3, BlkExampleWrapper);
                
                IRPCollection typesOfRelationsToShow = m_rhpApp.createNewCollection();
                typesOfRelationsToShow.setSize(1);
                typesOfRelationsToShow.setString(1, "Link");
                
                // Only "Link" relations are drawn, with the "fromto" option.
                DiagramToCreate.populateDiagram(classesToAddToDiagram, typesOfRelationsToShow, "fromto");
                
                myprs("SetFlexible Contents to Operation sendTimerEvent");
                
                IRPOperation operationSendTimerEv = (IRPOperation)BlkExampleWrapper.findNestedElement("sendTimerEvent","Operation");
                
                if (operationSendTimerEv == null)
                {
                	myprs("Critical Error: Could Not Locate Operation sendTimerEvent");
                	return;
                }
                
                myprs("Succesfully Found Operation sendTimerEvent");
                
                myprs("Operation body (default): " + operationSendTimerEv.getBody());
                
                // The body makes each timer call advance the clock value. For part itsmyDummyBlock
                // and timer port "clk" it reads
                // itsmyDummyBlock.setclk(itsmyDummyBlock.getclk()+1);
                String operationBody = partDummyBlock.getName()+".set"+ClockSignalAttributeName+"("+partDummyBlock.getName()+".get"+ClockSignalAttributeName+"()+1);";
                
                operationSendTimerEv.setBody(operationBody);
                
                myprs("Operation body (current): " + operationSendTimerEv.getBody());
                
                ////////////////////////////
                
                myprs("SetFlexible Contents to Operation dispatchEvent");
                
                IRPOperation operationDispatchEvent = (IRPOperation)BlkExampleWrapper.findNestedElement("dispatchEvent","Operation");
                
                if (operationDispatchEvent == null)
                {
                	myprs("Critical Error: Could Not Locate Operation dispatchEvent");
                	return;
                }
                
                myprs("Succesfully Found Operation dispatchEvent");
                
                myprs("Operation body (default): \n" + operationDispatchEvent.getBody());
                
                String operationBody1 = "";
                
                // Emits one if-block per In port, skipping the timer. Each block compares the
                // event type with "ch" plus the port name, reads the first data string and sets
                // the dummy attribute via fromString<int>. With only the timer port, the body
                // stays empty.
                for (RPSysMLPort thisPort : myCollectionInPorts)
                {
                	String thisPortName = thisPort.getName();
                	
                	if (ClockSignalAttributeName.equals(thisPortName)) continue;
                	
                    operationBody1 = operationBody1 + 
            			"if (ev->getEvType() == \"ch"+thisPortName+"\") {\n" +
            			"\tOMIterator<String> iter = ev->getEvData();\n"+
            			"\t"+partDummyBlock.getName()+".set"+thisPortName+
            			"(fromString<int>(*iter));\n}\n"; 
                }
                
                operationDispatchEvent.setBody(operationBody1);
                
                myprs("Operation body (current): \n" + operationDispatchEvent.getBody());
                
                /////////////////////////////
                
                myprs("Setting Overriden Properties");
                
                // The code-generation properties are set on the wrappers package, its owner, the
                // clone and DummyBlock; any failure stops the run.
                try
                {
                	// For Pkg Wrappers
                	Pkg_Wrappers.setPropertyValue("CPP_CG.Package.SpecificationProlog","#pragma warning(disable: 4786)");
                	Pkg_Wrappers.setPropertyValue("CPP_CG.Package.SpecIncludes","<list>,<string>,\"IWrapper.h\"");
                	
                	Pkg_Wrappers.getOwner().setPropertyValue("CPP_CG.Class.ImplementationProlog","using namespace std;");
                	
                	String propAddrStr = "CPP_CG.Framework.HeaderFile";
                	// Appends to the inherited header list instead of replacing it; the value read
                	// from the wrappers package is also written to the clone. A value "X" becomes
                	// "X, oxf/timer.h".
                	String oldval = Pkg_Wrappers.getPropertyValue(propAddrStr);
                	
                	Pkg_Wrappers.setPropertyValue(propAddrStr,oldval+", oxf/timer.h");
                	
                	TargetElement.setPropertyValue(propAddrStr,oldval+", oxf/timer.h");
                	                	
                	BlkDummyBlock.setPropertyValue("CPP_CG.Class.ImpIncludes","<sstream>,\"DesyreAPI.h\",\"IDesyreStub.h\"");
                }
                catch (Throwable x) { x.printStackTrace(); return; }
                
                myprs("Changing Component Build Type to 'Library'...");
                
                // This is the first component, renamed to Controller earlier, so the build
                // produces a DLL.
                IRPComponent theComponent = (IRPComponent) TargetProject.getComponents().getItem(1);
                
                theComponent.setBuildType("Library");
                
                myprs("Saving Target Project...");
                
                TargetProject.save();
                
                myprs("Generating Entire Project...");
                
                // Generation must finish before the build; the one-second pause separates the two
                // steps.
                m_rhpApp.generateEntireProject();
                
                myprs("Building Entire Project...");
                
                try      { Thread.sleep(1000); } 
                catch   (InterruptedException e) { e.printStackTrace(); }
                
                m_rhpApp.buildEntireProject();
                
                myprs("Saving Target Project...");
                
                try
                {
                	myprs("Going to sleep ...");
                	Thread.sleep(1000);
                	myprs("waked up ...");
                }
                catch (InterruptedException e) { e.printStackTrace(); }
                
                TargetProject.save();
                
                // E.g. NewProjectPath/Controller/VC9_Debug/Controller.dll is renamed to
                // MainController.dll in the same folder; this relies on the Library build type set
                // at 757.
                String SourceFiledll = NewProjectPath + File.separator + TargetComponentName + File.separator + TargetConfiguration + File.separator + TargetComponentName + ".dll";
                
                String TargetFiledll = NewProjectPath + File.separator + TargetComponentName + File.separator + TargetConfiguration + File.separator + "MainController" + ".dll";
                
                String TargetFileZip = commonParentDir + File.separator + "Controller.dar";
                
                File destinationFile = new File(TargetFiledll);
                File sourceFile = new File(SourceFiledll);
                
        		// An old MainController.dll is deleted first, because File.renameTo may fail while
        		// the destination exists.
        		if (destinationFile.exists()) 
        		{
        			myprs("File " + destinationFile.getAbsolutePath() + " exists -- going to delete it" );
        			if (!destinationFile.delete()) myprs("Failed to delete file " + destinationFile.getAbsolutePath()); 
        			else myprs("deleted file " + destinationFile.getAbsolutePath());
        		}
        		
            	if (sourceFile.exists())
            	{
            		myprs("file " + sourceFile.getAbsolutePath() + " exists going to rename it to " + destinationFile.getAbsolutePath());
            	}
                
            	// A failed rename is only logged, and zipping is still attempted.
            	if (!sourceFile.renameTo(destinationFile)) 
            	{ 
            		myprs("Failed to RENAME file " + sourceFile.getAbsolutePath() + " to " + destinationFile.getAbsolutePath()); 
            	}
            	else
            	{
            		myprs ("file " + sourceFile.getAbsolutePath() + " renamed to " + destinationFile.getAbsolutePath());
            	}
                
            	// Packs MainController.dll as the single entry of Controller.dar, created in the
            	// common parent folder.
            	myzip (TargetFiledll, TargetFileZip);
            	
                myprs ("< < <   This is the new Project! . . .    > > >");
                myprs ("< < <   E n d . . .    > > >");
                // Returning here ends the method after the first package found, so the message
                // after the loop prints only when no package was reached.
                return;
    		}
    		
    		// Moves one level up the ownership chain before the loop tests whether the source
    		// project has been reached.
    		elemOwner = elemOwner.getOwner();
    		
    	} while (!(elemOwner == SourceProject));
    	
    	myprs("Something Fishy here. Could not locate innermost Package Above selected block");
    }
}
