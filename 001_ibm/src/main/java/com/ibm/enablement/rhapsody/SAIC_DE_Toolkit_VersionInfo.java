/*
 * Writes a fixed four-line notice to the Log tab of the running Rhapsody application's output
 * window. It runs both as a standalone program and when any menu item of this plugin is selected,
 * and every other plugin callback does nothing.
 */
package com.ibm.enablement.rhapsody;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

public class SAIC_DE_Toolkit_VersionInfo extends RPUserPlugin {
	public static void main(String[] args) {
		go();
	}

	/**
	 * Each call fetches the active application anew, then writes the four lines in order, each
	 * ending in its own newline.
	 */
	private static void go() {
		IRPApplication rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		rpApp.writeToOutputWindow("Log", "Thank you for using Example Corp's DE Toolkit Profile\n");
		rpApp.writeToOutputWindow("Log", "Version 2.7 released on 07/01/2024\n");
		rpApp.writeToOutputWindow("Log", "To configure the Validation Rules, select Tools->Check Model->Configure..\n");
		rpApp.writeToOutputWindow("Log", "To run the Validation Rules, select Tools->Check Model->DefaultConfig\n");
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
	}

	public void RhpPluginInvokeItem() {
	}

	public void OnMenuItemSelect(String menuItem) {
		go();
	}

	public void OnMenuItemSelect() {
	}

	public void OnTrigger(String trigger) {
	}

	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
	}
}
