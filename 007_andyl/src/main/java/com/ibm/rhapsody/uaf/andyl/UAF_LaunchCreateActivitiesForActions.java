/*
 * Rhapsody plugin entry point that takes the selected element of the active application and runs
 * UAF_CreateActivitiesForActions on it. It can be started from a menu item, the plugin invoke hook
 * or main. The static rpApp must first be set by main or RhpPluginInit.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class UAF_LaunchCreateActivitiesForActions extends RPUserPlugin 
{

	static IRPApplication rpApp;
	static IRPProject rpy;
	
	static UAF_CreateActivitiesForActions theApp;
	
	public static void main(String[] args) 
	{	
		// When run standalone, it attaches to the active Rhapsody application instead of receiving
		// one through RhpPluginInit.
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpy = rpApp.activeProject();
		go();
	}


    /**
     * Builds a new worker on every call, so no diagram state carries over between runs.
     */
    public static void go() 
    {
    	IRPModelElement elt = rpApp.getSelectedElement();
    	theApp = new UAF_CreateActivitiesForActions(rpApp,elt);
    	theApp.processSelection();
	}
    
    
    public void OnMenuItemSelect(String menuItem)           
	{
		go();
	}


	public void OnTrigger(String trigger) 
	{

	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {

	}

	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		rpApp = rpyApplication;
		rpy = rpApp.activeProject();
	}

	public void RhpPluginInvokeItem() {
		go();
	}

	public void RhpPluginAfterProjectNew() {

	}


}
