/*
 * A prefuse control that maps a graph item's "guid" field to a Rhapsody model element and shows
 * that element in the Rhapsody browser. Clicks do this only while the shared navigation flag is
 * on. Keys can also trigger it and switch the flag.
 */
package com.ibm.rhapsody.visualizationtools;

import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

public class NavigateToRhapsodyFromGraph extends ControlAdapter {
    
    IRPProject rpy;
    private NavigationOptions navOpts;

    public NavigateToRhapsodyFromGraph (IRPProject prj,NavigationOptions opts)
    {
		rpy = prj;
		navOpts=opts;
    }
    
    public void itemClicked(VisualItem item, MouseEvent e) {
        // The flag is shared with the menu item, so unticking it turns off click navigation.
        if (!navOpts.bNavigateToRhapsodyBrowser)
        	return;
    	String guid = item.getString("guid");
        if (guid != null) {
        	IRPModelElement elt = rpy.findElementByGUID(guid);
    		
        	if (elt != null)
        		elt.locateInBrowser();
        	}
    }
    
    public void itemKeyPressed(VisualItem item,KeyEvent e){
    	
		// Space locates the element whether or not the flag is set.
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
	    {
	    	String guid = item.getString("guid");
	        if (guid != null) {
	        	IRPModelElement elt = rpy.findElementByGUID(guid);
	    		
	        	if (elt != null)
	        		elt.locateInBrowser();
	        	}
	     }
		else if (e.getKeyCode() == KeyEvent.VK_0)
			navOpts.bNavigateToRhapsodyBrowser = false;
          else if (e.getKeyCode() == KeyEvent.VK_1) {
        	navOpts.bNavigateToRhapsodyBrowser = true;
        	// Key 1 turns the flag on and locates at once; itemClicked does not read its event, so
        	// passing null is harmless.
        	itemClicked(item,null);
    		
          }
     }
}
