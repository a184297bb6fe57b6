/*
 * Starts the synchronizer either standalone, with main attaching to the running Rhapsody
 * application, or as a plugin, where RhpPluginInit builds it and a menu item or invoke calls go.
 * The static theApp must be set by main or RhpPluginInit before go runs.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UAF_SynchronizePerformsDependencies_Launcher  extends RPUserPlugin {

	
	static IRPApplication rpApp ;
	static IRPProject rpy ;
	static UAF_SynchronizePerformsDependencies theApp ;
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject() ;
		theApp = new UAF_SynchronizePerformsDependencies(rpApp) ;
		go() ;
	}
	
	public static void go() {
		theApp.go() ;
	}
	public void OnMenuItemSelect(String menuItem) {	
		go() ;
	}
	public void OnTrigger(String trigger) {}
	/**
	 * Returns false and releases nothing.
	 */
	public boolean RhpPluginCleanup() {return false ;}
	public void RhpPluginFinalCleanup() {}
	public void RhpPluginInit(IRPApplication rpyApplication) {rpApp=rpyApplication ;
		theApp = new UAF_SynchronizePerformsDependencies(rpApp) ;
	}
	public void RhpPluginInvokeItem() {go() ;}
	public void RhpPluginAfterProjectNew() {}

}
