package com.ibm.rhapsody.visualizationtools;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;

/**
 * Keeps the frame on top of other windows, or not; its state is saved in the preferences file under
 * its name, like MenuItem_LocateInRhapsody.
 */
public class AlwaysOnTopMenuItem extends JCheckBoxMenuItem {
	private static final long serialVersionUID = 1L;

	public AlwaysOnTopMenuItem(JFrame frm, JMenu mnu) {
		super("Always on Top");
		// This name is the key under which the check state is saved in the preferences file.
		setName("AlwaysOnTop");
		mnu.add(this);
		addItemListener(e -> {
			frm.setAlwaysOnTop(e.getStateChange() == ItemEvent.SELECTED);
			CheckPrefWriter.setCheckBoxState(this, e.getStateChange() == ItemEvent.SELECTED);
		});
	}
}
