/*
 * Shows a small always-on-top text field that suggests metaclass and new-term stereotype names as
 * the user types, then creates an element of the chosen kind under the element currently selected
 * in Rhapsody. The constructor connects to Rhapsody by application ID and fills the shared static
 * choice list once, from a metaclasses.txt file and the project's new-term stereotypes. It then
 * builds the auto-complete behaviour and the window. When a choice is confirmed, the auto-complete
 * calls action, which creates the element and closes the window by posting a closing event.
 * Because choices is static and filled only once, later instances reuse the first list and do not
 * see stereotypes added after it was built.
 */
package com.ibm.rhapsody.andyl.addnewelement;

import com.ibm.rhapsody.updm.andyl.CommonUAFTools;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDiagram;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPApplicationListener;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Serves both as a Rhapsody application listener, whose callbacks below all return false and do
 * nothing, and as the selection implementor that receives the text the user confirms.
 */
public class AddNewModelElement extends RPApplicationListener implements AutoCompleteBehaviour.ISelectionImplementor { 

    IRPApplication rpApp;
    IRPProject rpy;
    JFrame frm; 
    Boolean isPlugin;
    boolean isListener = false;
    JTextField mainTextField = new JTextField();
    private boolean initializationPhase;

    private AutoCompleteBehaviour<String> autoComplete;

    /**
     * Shared by every instance and null until the first constructor run fills it, so the file and
     * profiles are read at most once per class load.
     */
    private static ArrayList<String> choices; 
    
    /**
     * When isListener is true the instance registers with Rhapsody through connect; when
     * initialization is true the window is built but not shown. If no Rhapsody matches appID the
     * constructor returns early, leaving rpy, frm and autoComplete null.
     */
    public AddNewModelElement( boolean isListener, boolean runAsPlugin, String appID, boolean initialization) {

        this.rpApp = RhapsodyAppServer.getActiveRhapsodyApplicationByID(appID);
        this.initializationPhase = initialization;

        if (rpApp == null) {
            JOptionPane.showMessageDialog(null,"Error Connecting to Rhapsody PID: " + appID);
            return;
        }
        
        rpy = rpApp.activeProject();
        this.isPlugin = runAsPlugin;
        this.isListener = isListener;
        
        if (isListener) {
            connect(rpApp);
        }
        // The choices must be filled before createAutoComplete, because getProposals iterates them
        // on every keystroke.
        if (AddNewModelElement.choices == null) {
            buildSearchText();
        }
        createAutoComplete(); 
        buildGui();
        
    }

    private void createAutoComplete() {
        
        if (this.autoComplete != null) {
            this.autoComplete = null;
        }
        
        this.autoComplete = new AutoCompleteBehaviour<>();

        this.autoComplete.setInitialPopupSize(new Dimension(1000,3000));
        this.autoComplete.setVisibleRowCount(10);
        this.autoComplete.setCallback(new AutoCompleteBehaviour.DefaultAutoCompleteCallback<String>() {
            @Override
            public List<String> getProposals(String input) {
                // Input shorter than two characters yields no proposals at all.
                if (input.length() < 2) return Collections.emptyList();
                input = input.toLowerCase();
                List<String> result = new ArrayList<String>();
                for (String c : AddNewModelElement.choices) {
                    // Case-insensitive substring match in list order, so input "Cl" becomes "cl"
                    // and matches both "Class" and "Include". Duplicate entries in choices appear
                    // twice.
                    if (c.toLowerCase().contains(input)) result.add(c);
                }
                return result;
            }

            @Override
            public String getStringToInsert(String selectedElement) {
                return selectedElement;
            }
        });
    }

    private void buildSearchText() {
        CommonUAFTools.reportInRhapsody("Reading Metaclasses and Stereotypes");

        choices = new ArrayList<String>();

        String s = rpApp.getExecutableFolder() + "\\Doc\\metaclasses.txt";
        File appFile = null;
        try {
            // Finds the jar or class folder holding this class; toURI decodes escaped characters,
            // and if it throws, the raw, still-encoded URL path is used instead.
            appFile = new File(AddNewModelElement.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e) {
            appFile = new File(AddNewModelElement.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        }
        if (appFile != null) {
            String p = appFile.getParent();
            // The fallback code source path is URL-encoded, and only %20 is turned back into a space.
            p = p.replace("%20", " ");
            // The file is therefore looked up in the directory that contains the jar.
            s = p + File.separator + "metaclasses.txt";
        }

        File f = new File(s);
        if (f.exists() == true) {
            CommonUAFTools.reportInRhapsody("Reading " + s);
            readMetaclassesTextFile(s, AddNewModelElement.choices);
        }
        else {
            // A missing file is only a warning; choices then holds just the new-term stereotypes.
            CommonUAFTools.reportInRhapsody("WARNING: Cannot find file: " + s + " - only new terms will be available",true,true);
        }
        
        CommonUAFTools.reportInRhapsody("Reading New Terms from Loaded Profiles");

        getAllStereotypesFromProfiles(AddNewModelElement.choices);
        
        CommonUAFTools.reportInRhapsody("Read Complete");
    }

    private void buildGui() {
        frm = new JFrame("Add New Model Element");
        frm.setSize(325, 75);
        frm.setAlwaysOnTop(true); 
        // Run standalone, closing the window ends the JVM; as a plugin it keeps JFrame's default,
        // which hides the frame.
        if (!isPlugin) {
            frm.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }

        DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {

                Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                String p = (String) value;

                setText(p);

                return (result);
            }
        };
        // The renderer shows each proposal's string unchanged, relying on every choice being a
        // String.
        this.autoComplete.setListCellRenderer(renderer);
        this.autoComplete.setVisibleRowCount(10);

        if (this.autoComplete.isAttached()) {
            this.autoComplete.detach();
        }

        this.autoComplete.attachTo(mainTextField);
        
        this.autoComplete.setImplementor(this);

        frm.setResizable(false);

        frm.setLayout(new BorderLayout());
        frm.add(mainTextField,BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 325x75 frame on the screen; on a 1920x1080 screen x = 960 - 162 = 798 and y
        // = 540 - 37 = 503.
        frm.setLocation(screenSize.width/2 - frm.getSize().width/2,
                screenSize.height/2 - frm.getSize().height/2);
        frm.setType(Window.Type.UTILITY);
        // The instance created during plugin initialization keeps its window hidden.
        if (!this.initializationPhase) {
            frm.setVisible(true);
        }
    }

    @SuppressWarnings("unused")
    private WindowAdapter getWindowAdapter() {
        WindowAdapter adapt = new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent we) {
                frm.setState(Frame.NORMAL);
                CommonUAFTools.reportInRhapsody("Cannot minimize window. Click the X to cancel the dialog");
            }
        };
        return adapt;
    }

    private void getAllStereotypesFromProfiles(ArrayList<String> metaclasses) {
        // Appends the name of each stereotype whose new-term flag is 1, after any entries read
        // from the file.
        IRPCollection stereos = rpy.getNestedElementsByMetaClass("Stereotype", 1);

        List<Object> stereos_list = stereos.toList();
        for (Object o : stereos_list) {
            IRPStereotype stereo = (IRPStereotype) o;
            if  (stereo.getIsNewTerm() == 1) {
                metaclasses.add(stereo.getName());
            }
        }
    }


    /**
     * A line containing commas adds each untrimmed piece, so "Class, Actor" adds "Class" and "
     * Actor". Any other line is added trimmed, and a blank line adds an empty string. On an
     * exception the error goes to stderr, and entries already added remain.
     */
    public void readMetaclassesTextFile(String path, ArrayList<String> metaclasses) {
        FileInputStream f;
        String[] meta = null;
        try {
            f = new FileInputStream(path);

            DataInputStream in = new DataInputStream(f);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null)   {
                if (strLine.contains(",")) {
                    meta = strLine.split(",");
                    for (int i = 0; i < meta.length; i++) {
                        metaclasses.add(meta[i]);
                    }
                }
                else {
                    metaclasses.add(strLine.trim());
                }
            }
            in.close();


        } 
        catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }  
    }

    private void reportRhapsodyID() {
        String rpAppID =rpApp.getApplicationConnectionString();
        rpApp.writeToOutputWindow(null,"Rhapsody App ID: " + rpAppID);
    }

    @Override
    public boolean afterAddElement(IRPModelElement pModelElement) {
        return false;
    }

    @Override
    public boolean afterProjectClose(String bstrProjectName) {
        return false;
    }

    @Override
    public boolean beforeProjectClose(IRPProject pProject) {
        return false;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean onDiagramOpen(IRPDiagram pDiagram) {
        return false;
    }

    @Override
    public boolean onDoubleClick(IRPModelElement pModelElement) {
        return false;
    }

    @Override
    public boolean onFeaturesOpen(IRPModelElement pModelElement) {
        return false;
    }

    /**
     * A null userIn means the field's own text is used and the field is cleared afterwards. The
     * closing event posted at the end exits the JVM when run standalone, or hides the frame as a
     * plugin.
     */
    @Override
    public void action(String userIn) {
        boolean clearText = false;
        
        if (userIn == null) {
            userIn = this.mainTextField.getText();
            clearText = true;
        }
        System.out.println(userIn);
        addNewModelElement(userIn);
        
        if (clearText) {
            this.mainTextField.setText(""); /// clear what is there
        }
        
        frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING));
    }

    private void addNewModelElement(String text) {
        
        // If nothing is selected, owner is null and the addNewAggr call throws; the catch below
        // reports the failure.
        IRPModelElement owner = rpApp.getSelectedElement();
        
        // select stereotype item...
        IRPStereotype st = null;   
        
        // A stereotype with this name counts as an implicit-object term only if it applies to
        // metaclass Object. Every other text goes to addNewAggr as the metaclass with an empty
        // name.
        IRPModelElement eltStereo = rpy.findNestedElementRecursive(text, "Stereotype");
        if (eltStereo != null) {
            st = (IRPStereotype) eltStereo;
            if (!st.getOfMetaClass().equals("Object")) {
                st = null;
            }
        }

        try {
            IRPModelElement o = null;
            if (st == null) {
                o = owner.addNewAggr(text, "");
            }
            else
            {
                // Object-based terms can only be added under a package: an implicit object is
                // created, then changed to the term.
                if (owner instanceof IRPPackage) {
                    IRPPackage pkg = (IRPPackage) owner;
                    IRPRelation rel = pkg.addImplicitObject(null);
                    rel.changeTo(text);  
                    o = rel;
                }
                else {
                    CommonUAFTools.reportInRhapsody("Cannot add " + text + " to", owner, " as it is not a Package and the element you are trying to add is based on Implict Object");
                }
            }
            
            if (o != null) {
                // Highlights the new element in Rhapsody.
                o.highLightElement();
            }
        } 
        catch (Exception e) {
            CommonUAFTools.reportInRhapsody("Cannot add " + text + " to", owner, "");
            e.printStackTrace();
        }
    }
}
