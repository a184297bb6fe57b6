/*
 * Plugin entry point: RhpPluginInit stores the application in a static field and hands it to
 * Tools. The static transformers and the menu handler then read that field. Choosing any menu item
 * runs the transformation sequence named by a project property. Whether transformed models are
 * shown comes from showTransformed.
 */
package com.ibm.rhapsody.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPComponent;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;

public class ModelTransformersPlugin extends RPUserPlugin {
	EnumModelTransformer theApp;
	
	/**
	 * Static so that the static helper methods can reach it. It stays null until RhpPluginInit has
	 * run.
	 */
	private static IRPApplication rpApp;
	
	public void RhpPluginInit(IRPApplication rpyApplication){
		rpApp = rpyApplication; // save Rhapsody Application object	
		Tools.init(rpApp);
		Tools.report("Transformer Plugin Initialized");
	}
	
	static void transformEnums() {
		Tools.report("Transforming Enumerations");
		new EnumModelTransformer(rpApp);
	}
	
	static void mt1() {
		new ModelTransformer1(rpApp);
	}
	
	static void mt2() {
		Tools.report("Model Transformer 2");
		IRPProject rpy = rpApp.activeProject();
		IRPComponent activeComponent = rpy.getActiveComponent();
		// The name is prefixed on each call. For example, Default becomes CopyOfDefault, and a
		// second call gives CopyOfCopyOfDefault.
		activeComponent.setName("CopyOf"+activeComponent.getName());
	}
	
	static void mt3() {
		Tools.report("Model Transformer 3");
	}
	

	public void RhpPluginInvokeItem(){}
	
	public void OnTrigger(String trigger){} 

	// Returns 1 if the project property General.Model.ShowTransformedModels is true, else 0
		private int showTransformed() {
			IRPProject rpy = rpApp.activeProject();
			// Defaults to False, so a failed property read gives 0.
			String result = "False";		
			try {
				result = rpy.getPropertyValue("General.Model.ShowTransformedModels");
			} catch (Exception e) {
				Tools.report(e.getLocalizedMessage());
				e.printStackTrace();		
			}
			// The match ignores case, so both true and True return 1.
			if (result.toUpperCase().equals("TRUE")) {
				return 1; //TRUE
			} else {
				return 0; //False
			}
		}

	// Runs the transformation sequence named in the CPP_CG configuration property
	public void OnMenuItemSelect(String menuItem) {
		IRPProject rpy = rpApp.activeProject();
		String transformSequence = null;
		try {
			transformSequence = rpy.getPropertyValue("CPP_CG.Configuration.TransformationSequence");
			// If reading the sequence name throws, the sequence is not executed. The error is only
			// reported.
			rpApp.executeTransformationSequence(transformSequence,showTransformed());
			
		} catch (Exception e) {
			Tools.report(e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	public boolean RhpPluginCleanup(){ 
		Tools.report("Unloading Plugin");

		// Always returns true, so the unload is never refused.
		return true;
	}
	
	public void RhpPluginFinalCleanup(){}
}
