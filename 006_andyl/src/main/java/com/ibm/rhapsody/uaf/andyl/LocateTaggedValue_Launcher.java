/*
 * Opens the tag explorer either from a standalone main, which attaches to the running Rhapsody
 * application, or from a Rhapsody menu item. Both paths fill the shared static fields with the
 * application, the selected element and the launch mode, then call go, which builds the GUI on the
 * Swing event thread.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LocateTaggedValue_Launcher extends RPUserPlugin {

    /**
     * Static so that main, the plugin callbacks and the Runnable in go all see the same values;
     * rpApp must be set by main or RhpPluginInit before any selection lookup.
     */
    static IRPApplication rpApp;
    static IRPProject rpy;
    static IRPModelElement selectedElt;
    /**
     * False from main, so closing the GUI's frame exits the JVM; true from the menu item.
     */
    static boolean runAsPlugin;

    public static void main(String[] args) {

        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        runAsPlugin = false;
        selectedElt = rpApp.getSelectedElement();

        go();
    }

    /**
     * launches the gui
     */
    public static void go() {
        try {
            // If this look and feel cannot be loaded, the exception is swallowed and the current
            // one stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
        }
        // The GUI is built later on the event dispatch thread and reads the static fields at that
        // point, not at the moment go was called.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                @SuppressWarnings("unused")
                LocateTaggedValue_Gui gui = new LocateTaggedValue_Gui(rpApp, runAsPlugin, selectedElt);
            }
        });
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public void OnMenuItemSelect(String menuItem) {
        // rpApp here is the application stored earlier by RhpPluginInit.
        runAsPlugin = true;
        selectedElt = rpApp.getSelectedElement();
        go();
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public void OnTrigger(String trigger) {
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public boolean RhpPluginCleanup() {
        return false;
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public void RhpPluginFinalCleanup() {
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public void RhpPluginInit(IRPApplication rpyApplication) {
        rpApp = rpyApplication;
    }

    /**
     * here because we extend RPUserPlugin
     */
    @Override
    public void RhpPluginInvokeItem() {
        selectedElt = rpApp.getSelectedElement();
    }

}
