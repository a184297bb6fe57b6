package com.ibm.rhapsody.updm.andyl;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** A menu bar for a frame whose Options menu keeps the frame on top of other windows, or not. */
public class AlwaysOnTopMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public AlwaysOnTopMenuBar(JFrame frm) {
		JMenu options = new JMenu("Options");
		JCheckBoxMenuItem alwaysOnTop = new JCheckBoxMenuItem("Always on top", true);
		alwaysOnTop.addActionListener(e -> frm.setAlwaysOnTop(alwaysOnTop.isSelected()));
		options.add(alwaysOnTop);
		add(options);
	}
}
