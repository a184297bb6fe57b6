/*
 * A checkbox menu item that turns navOpts.bNavigateToRhapsodyBrowser on and off for the graph
 * click handler, and saves each change through CheckPrefWriter under the key "LocateInRhapsody".
 */
package com.ibm.rhapsody.visualizationtools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;

public class MenuItem_LocateInRhapsody extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;
	JFrame theForm;
	JMenu theMenu;
	NavigationOptions navOpts;

	public MenuItem_LocateInRhapsody(JFrame frm,JMenu mnu, NavigationOptions opts) {
		super("Locate in Rhapsody on Click");
		navOpts = opts;
		
		// Select navigate to Rhapsody browser Node by default, so that items can be navigated on click
		navOpts.bNavigateToRhapsodyBrowser=true;
		theForm=frm;
		theMenu = mnu;	
		// The name is the preference key CheckPrefWriter reads and writes.
		this.setName("LocateInRhapsody");
		init();
	}
	
	private void init() {
		setSelected(navOpts.bNavigateToRhapsodyBrowser);
		theMenu.add(this);
		JCheckBoxMenuItem theMnuItem = this;		
		
		// The listener is not attached yet, so this selection fires nothing and saves nothing.
		theMnuItem.setSelected(true);
		
		this.addItemListener(new ItemListener()		
		{
		      public void itemStateChanged(ItemEvent e)
		      {
    	    	  // Keeps the shared flag and the saved preference in step with the checkbox.
    	    	  if (e.getStateChange() == ItemEvent.DESELECTED)
    	    	  {
    	    		navOpts.bNavigateToRhapsodyBrowser = false;
    	    		CheckPrefWriter.setCheckBoxState(theMnuItem, false);
    	    	  }
    	    	  else
    	    	  {
    	    		  navOpts.bNavigateToRhapsodyBrowser = true;
    	    		  CheckPrefWriter.setCheckBoxState(theMnuItem, true);
    	    	  }
		      }
		});		
	}
}
