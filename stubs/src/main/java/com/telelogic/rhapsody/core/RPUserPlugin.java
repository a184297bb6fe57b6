/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A plug-in the host loads: RhpPluginInit first, then the items the user picks, then the clean-ups. */
public abstract class RPUserPlugin {
	public abstract void RhpPluginInit(IRPApplication application);

	public abstract void RhpPluginInvokeItem();

	public abstract void OnMenuItemSelect(String menuItem);

	public abstract void OnTrigger(String trigger);

	public abstract boolean RhpPluginCleanup();

	public abstract void RhpPluginFinalCleanup();

	public void InvokeSpellCheckerSetDictionariesDir() {
	}

	public void InvokeSpellCheckerSetDictionariesDir(String dir) {
	}

	public void InvokeSpellCheckerSetLanguage(String language) {
	}

	public void RhpPluginPostSimplifyFinish() {
	}

	public void RhpPluginPostSimplifyFinish(String project) {
	}
}
