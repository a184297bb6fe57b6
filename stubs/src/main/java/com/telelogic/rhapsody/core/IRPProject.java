/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPProject extends IRPPackage {
	IRPObjectModelDiagram addObjectModelDiagram(String name);
	IRPPackage addPackage(String name);
	void becomeActiveProject();
	void close();
	IRPModelElement findElementByGUID(String guid);
	IRPComponent getActiveComponent();
	IRPCollection getAllStereotypes();
	IRPCollection getComponents();
	String getCurrentDirectory();
	String getFullPathNameIn();
	void save();
	void setActiveConfiguration(IRPConfiguration configuration);
}
