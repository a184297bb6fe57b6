/*
 * Entry point both as a Rhapsody plugin and as a standalone program. Each path stores the active
 * application and project, then calls go(). go() builds a VisualizeStructure on the Swing event
 * thread, using the current vizType and debug values. Picking a plugin menu item sets vizType to
 * that item's text before launching.
 */
package com.ibm.rhapsody.visualizationtools;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class VisualizeStructureLauncher extends RPUserPlugin {
	
	static IRPApplication rpApp;
	static IRPProject rpy;
	static VisualizeStructure theApp; 
	static String vizType;
	static String debug;
	
	
	public static void main(String[] args) {

		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
    	rpy = rpApp.activeProject();		    	
    	// Read from JVM system properties, with defaults "" and "false" when they are not set.
    	vizType = System.getProperty("vizType","");
    	debug = System.getProperty("debug","false");
		rpApp.writeToOutputWindow("","Visualizer Launched\n");
		
		go();       
		
    }
	
	public static void go() {
		try {
			// If the Windows look and feel cannot be loaded, the error is ignored and the default
			// look and feel is kept.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e) {	
		}
		// The window is built on the event dispatch thread; each launch replaces theApp with a new
		// instance.
		SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	theApp = new VisualizeStructure(rpApp,vizType,debug);                         
                }                
        }); 
	}
	
	@Override
	public void OnMenuItemSelect(String menuItem) {
		
		// The menu item's text becomes the visualization type passed to VisualizeStructure.
		vizType = menuItem;		
		
		go();		
	}

	@Override
	public void OnTrigger(String trigger) {
	}

	@Override
	public boolean RhpPluginCleanup() {
		return false;
	}

	@Override
	public void RhpPluginFinalCleanup() {
	}

	@Override
	public void RhpPluginInit(IRPApplication rpyApplication) {
		rpApp = rpyApplication;
    	rpy = rpApp.activeProject();
		rpApp.writeToOutputWindow("","Visualizer Plugin Loaded");
	}

	@Override
	public void RhpPluginInvokeItem() {
		go();
		
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir(String str) {
	}

	@Override
	public void InvokeSpellCheckerSetLanguage(String str) {
	}

	@Override
	public void InvokeSpellCheckerSetDictionariesDir() {
	}

	@Override
	public void RhpPluginPostSimplifyFinish() {
	}

	@Override
	public void RhpPluginPostSimplifyFinish(String mapping) {
	}
	
}
