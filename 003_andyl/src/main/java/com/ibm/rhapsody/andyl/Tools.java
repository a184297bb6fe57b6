package com.ibm.rhapsody.andyl;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;

public class Tools {
	/**
	 * Must be set through init before report or getCGSimplifiedModelPackage is called.
	 */
	private static IRPApplication rpApp;
	
	public static void init(IRPApplication ap) {
		rpApp = ap;
	}
	
	// Returns the CGSimplifiedModelPackage of the active project, or null if there is none
	public static IRPPackage getCGSimplifiedModelPackage() {
		IRPProject rpy = rpApp.activeProject();
		IRPModelElement e = rpy.findNestedElementRecursive("CGSimplifiedModelPackage",
				"Package");
		if (e==null) {
			return null;
		}
		IRPPackage transformedModel = (IRPPackage) e;
		return transformedModel;
	}
	
	// Routes log information to the Rhapsody Output Window and standard output
	public static void report(String s) {
		try {
			// Both outputs share one try, so if the output window write throws, nothing is printed
			// to standard output.
			rpApp.writeToOutputWindow("", s+"\n");
			System.out.println(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
