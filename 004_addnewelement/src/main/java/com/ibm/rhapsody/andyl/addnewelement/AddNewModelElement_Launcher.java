/*
 * Starts the auto-complete window either as a standalone program bound to the active Rhapsody
 * instance or as a Rhapsody plugin. Each entry point sets the shared static flags and calls
 * createApp, which chooses the Nimbus look and feel when installed and builds an
 * AddNewModelElement on the Swing event thread. Plugin initialization builds a hidden listener
 * instance. Each menu selection builds a new visible, non-listening one.
 */
package com.ibm.rhapsody.andyl.addnewelement;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPUserPlugin;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AddNewModelElement_Launcher extends RPUserPlugin  {
    
    static IRPApplication rpApp;
    static IRPProject rpy;
    static IRPModelElement selection;
    static boolean runAsPlugin = false;
    static boolean isListener = false;
    /**
     * When true, the created instance builds its window hidden.
     */
    static boolean initialEvocation = false;
    static String appID;

    public static void main(String[] args) {

        // Standalone start attaches to the active Rhapsody instance, then passes its connection
        // string so the window connects to the same instance.
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        appID =rpApp.getApplicationConnectionString();
        isListener = false;
        initialEvocation = false;
        createApp();

    }
    
    public static void createApp() {
        try {
            // Use the Nimbus Look and Feel if installed
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                // If Nimbus is not installed the look and feel is left as it is. The Windows
                // fallback runs only when setting Nimbus throws.
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (Exception eLAF) {
            // Set the Windows Look and Feel
            try {            
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
            catch(Exception eLAFE) {
                
            }
        }
        
        // The Runnable reads the static flags when it runs on the event thread, not when it is
        // queued.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new AddNewModelElement(isListener,runAsPlugin,appID,initialEvocation);
            }
        });
    }


    @Override
    public void OnMenuItemSelect(String menuItem) {
        runAsPlugin = true;
        isListener = false;
        initialEvocation = false;
        createApp();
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
        // Initialization registers the instance as a listener and builds its window without
        // showing it.
        runAsPlugin = true;
        isListener = true;
        rpApp = rpyApplication;
        appID =rpyApplication.getApplicationConnectionString();
        initialEvocation = true;
        createApp();
    }


    @Override
    public void RhpPluginInvokeItem() {
        
    }


    @Override
    public void InvokeSpellCheckerSetDictionariesDir(String s) {
        
    }


    @Override
    public void InvokeSpellCheckerSetLanguage(String s) {
        
    }


    @Override
    public void InvokeSpellCheckerSetDictionariesDir() {
        
    }

}
