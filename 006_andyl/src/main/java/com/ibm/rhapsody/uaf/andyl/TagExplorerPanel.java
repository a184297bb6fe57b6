/*
 * Builds one row for a single tag: a Locate button, the tag's name, and either its value text or a
 * combo box of the elements its instance values refer to. The panel tracks one element, locateElt,
 * taken from the single value specification or from the combo selection. Pressing Locate
 * highlights that element in the model. The panel listens to both the button and the combo box and
 * tells them apart by action command.
 */
package com.ibm.rhapsody.uaf.andyl;

import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPInstanceValue;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPTag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class TagExplorerPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;
    IRPTag tag;
    JButton but;
    JLabel lbl;
    JLabel name;
    /**
     * Element highlighted by Locate; stays null while no value specification resolves to an
     * element.
     */
    IRPModelElement locateElt;
    JComboBox cmb;
    // collection position (from 1) of the value behind each combo entry
    private List<Integer> cmbPositions = new ArrayList<Integer>();

    public TagExplorerPanel(IRPTag t) {
        tag = t;
        buildGui();
    }

    private void buildGui() {
        JPanel pnl = this;

        but = new JButton("Locate");
        but.addActionListener(this);
        lbl = new JLabel(tag.getName() + ": ");
        name = new JLabel(tag.getValue());

        // Exactly one value specification shows the tag's value text; any other count gets a combo
        // box.
        if (tag.getValueSpecifications().getCount() == 1) {
            setSingleModelElement();
        }

        else {
            addComboBox();
        }

        // Three columns hold the button, the label and the value, which fills the rest of the row;
        // "wrap" ends the row.
        pnl.setLayout(new MigLayout("fillx", "[1%][1%][98%]"));
        pnl.add(but);
        pnl.add(lbl, "growx");
        if (cmb != null)
            pnl.add(cmb, "growx,wrap");
        else
            pnl.add(name, "growx,wrap");

    }

    private void addComboBox() {
        cmb = new JComboBox();
        cmb.addActionListener(this);
        IRPCollection col = tag.getValueSpecifications();

        int pos = 0;
        for (Object o : col.toList()) {
            pos++; // collection indexing starts from 1
            IRPModelElement e = (IRPModelElement) o;
            // Values that are not InstanceValues, or that point to no element, get no entry but
            // still advance pos.
            if (e.getMetaClass().equals("InstanceValue")) {
                IRPInstanceValue v = (IRPInstanceValue) e;
                IRPModelElement elt = v.getValue();
                if (elt != null) {
                    // we can show the element
                    cmbPositions.add(pos);
                    // Entries are added in the same order as cmbPositions, so combo index i maps
                    // to position cmbPositions.get(i); for example, if only the second and third
                    // specifications hold elements, cmbPositions is [2, 3].
                    cmb.addItem(elt.getName() + " (" + elt.getOwner().getName() + ")");
                }
            }
        }

        // configure the default selection
        Integer i = cmb.getSelectedIndex();
        setModelElementFromComboIndex(i);
    }

    private void setModelElementFromComboIndex(int i) {
        // Rejects -1 (no selection) and any index that has no mapped collection position.
        if (i >= 0 && i < cmbPositions.size())
            setModelElementFromIndex(cmbPositions.get(i));
    }

    private void setSingleModelElement() {
        Object o = tag.getValueSpecifications().getItem(1); // collection indexing starts from 1
        if (o != null) {
            IRPModelElement elt = (IRPModelElement) o;
            // Only InstanceValue specifications are resolved; other kinds leave locateElt null,
            // and Locate then does nothing.
            if (elt.getMetaClass().equals("InstanceValue")) {
                IRPInstanceValue v = (IRPInstanceValue) o;
                IRPModelElement e = v.getValue();
                if (e != null) {
                    // we can show the element
                    locateElt = e;
                }
            }
        }
    }

    /**
     * Resolves the specification at a 1-based position the same way as setSingleModelElement; if
     * nothing resolves, locateElt keeps its previous element.
     */
    private void setModelElementFromIndex(Integer i) {
        Object o = tag.getValueSpecifications().getItem(i);
        if (o != null) {
            IRPModelElement elt = (IRPModelElement) o;
            if (elt.getMetaClass().equals("InstanceValue")) {
                IRPInstanceValue v = (IRPInstanceValue) o;
                IRPModelElement e = v.getValue();
                if (e != null) {
                    // we can show the element
                    locateElt = e;
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The combo box sends "comboBoxChanged"; any other command is treated as coming from the
        // Locate button.
        if (e.getActionCommand().equals("comboBoxChanged")) {
            Integer i = cmb.getSelectedIndex();
            setModelElementFromComboIndex(i);
        } else {
            // Action was from the button
            if (locateElt != null)
                locateElt.highLightElement();
        }
    }

}
