/*
 * Mutable navigation settings, shared by reference between the menu item and the graph control.
 */
package com.ibm.rhapsody.visualizationtools;

public class NavigationOptions {

	public boolean bNavigateToRhapsodyBrowser	= false;
	public String navigationType;
	public boolean bAutoExpandTree = false;
	public Integer noOfLevelsToExpand = 1;
	
}
