package com.ibm.rhapsody.uaf.andyl;

import com.ibm.rhapsody.updm.andyl.AlwaysOnTopMenuBar;
import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPTag;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Swing Gui to display and locate tagged values of a selected model element.
 * We display a GridLayout of panels, one per applicable Tag, each referencing
 * one or more model elements.
 * 
 */
public class LocateTaggedValue_Gui extends JDialog {

    private static final long serialVersionUID = 1L;
    IRPApplication rpApp;
    IRPProject rpy;
    JFrame frm;
    JComboBox cmbSelection;
    List<IRPModelElement> lstFlows;
    Boolean isPlugin; // track how we were run to determine how to behave on exit
    AlwaysOnTopMenuBar menuBar;
    IRPModelElement selectedElement;
    LinkedList<IRPTag> tags;

    /**
     * Does nothing further when no element is selected, so no window appears. This dialog is never
     * itself shown; the visible window is the separate frame built in buildGui.
     */
    public LocateTaggedValue_Gui(IRPApplication app, Boolean runAsPlugin, IRPModelElement elt) {
        rpApp = app;
        rpy = rpApp.activeProject();
        isPlugin = runAsPlugin;
        selectedElement = elt;

        if (selectedElement == null)
            return;

        buildGui();
    }

    /**
     * the Tag display panel
     * 
     * @return the panel, or null if no applicable tags were found
     */
    private JPanel createTagsPanel() {
        JPanel pnl = new JPanel();
        IRPCollection col = selectedElement.getAllTags();
        tags = new LinkedList<IRPTag>();
        // Keeps only tags with at least one value. A tag with multiplicity "1" is kept only when
        // its first value is an InstanceValue. Any other tag is kept whatever its values are.
        for (Object o : col.toList()) {
            IRPTag t = (IRPTag) o;
            if (t.getValueSpecifications() != null && t.getValueSpecifications().getCount() > 0) {
                if (t.getMultiplicity().equals("1")) {
                    IRPCollection vs = t.getValueSpecifications();
                    // Rhapsody collections are indexed from 1, so this is the first value.
                    IRPModelElement e = (IRPModelElement) vs.getItem(1);
                    if (e.getMetaClass().equals("InstanceValue")) {
                        // we can show the tag
                        tags.add(t);
                    }
                } else {
                    // add it regardless
                    tags.add(t);
                }
            }
        }

        // When nothing is kept, the user is told and null is returned. The caller then leaves the
        // frame hidden.
        if (tags.size() == 0) {
            JOptionPane.showMessageDialog(null, "No Applicable Tags Found");
            return null;
        }

        // With zero columns, GridLayout sizes by rows, giving one tag panel per row. For example,
        // three tags make a 3x1 grid.
        pnl.setLayout(new GridLayout(tags.size(), 0));

        // add a panel per Tag
        for (IRPTag t : tags) {
            final JPanel p = new TagExplorerPanel(t);
            p.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            pnl.add(p);
        }

        return pnl;
    }

    /**
     * build the basic interface components
     */
    private void buildGui() {
        frm = new JFrame("Tag Explorer");
        frm.setSize(400, 100); // default frame size
        // Built before the frame is filled so that an empty result can stop here without showing
        // anything.
        JPanel tagsPanel = createTagsPanel();
        if (tagsPanel == null) {
            return;
        }

        JPanel namePanel = getNamePanel();

        frm.setLayout(new BorderLayout());
        frm.add(namePanel, BorderLayout.NORTH);
        frm.add(tagsPanel, BorderLayout.CENTER);

        // In plugin mode the frame keeps the JFrame default of hiding on close, so closing it does
        // not end the host process.
        if (isPlugin == false) {
            // just exit if the gui was launched via main
            frm.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }

        // setup a menu bar
        menuBar = new AlwaysOnTopMenuBar(frm);
        frm.setJMenuBar(menuBar);

        frm.setAlwaysOnTop(true);
        // pack sizes the frame to its contents, replacing the 400x100 set above.
        frm.pack();
        frm.setResizable(false); // disallow resize
        frm.setVisible(true);
    }

    private JPanel getNamePanel() {
        // Produces, for example, "Tags for Block: Engine".
        String displayName = "Tags for " + selectedElement.getUserDefinedMetaClass() + ": " + selectedElement.getName();
        JPanel pnl = new JPanel();
        JLabel lbl = new JLabel(displayName);
        Border b = BorderFactory.createEtchedBorder();
        pnl.setBorder(b);
        pnl.add(lbl);
        return pnl;
    }

}
