/*
 * Second plugin entry that opens the tag explorer for the element selected in Rhapsody when its
 * menu item is chosen; RhpPluginInit must have stored the application first. It uses the system
 * look and feel and builds the GUI directly on the calling thread.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.RPUserPlugin;

import javax.swing.UIManager;

public class LocateTaggedValue_Plugin extends RPUserPlugin {

    IRPApplication rpApp;
    IRPModelElement selectedElt;

    private void go() {
        try {
            // Any failure to set the look and feel is ignored.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        selectedElt = rpApp.getSelectedElement();
        // Passing true keeps the frame's default close behaviour instead of exiting the JVM.
        @SuppressWarnings("unused")
        LocateTaggedValue_Gui gui = new LocateTaggedValue_Gui(rpApp, true, selectedElt);
    }

    @Override
    public void OnMenuItemSelect(String menuItem) {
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
        this.rpApp = rpyApplication;
    }

    @Override
    public void RhpPluginInvokeItem() {
    }

    public void RhpPluginAfterProjectNew() {
    }
}
