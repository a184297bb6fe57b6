/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * Declares only the calls this project makes; the host's interface also has openProject and quit.
 */
public interface IRPApplication {
	IRPProject activeProject();
	void addToModelByReference(String path);
	void buildEntireProject();
	void createAndInsertProject(String folder, String name);
	IRPCollection createNewCollection();
	void executeTransformationSequence(String sequence, int showTransformed);
	String getApplicationConnectionString();
	String getExecutableFolder();
	void generateEntireProject();
	String getOMROOT();
	IRPCollection getProjects();
	IRPProject insertProject(String path);
	void saveAll();
	IRPExternalCheckRegistry getExternalCheckerRegistry();
	IRPModelElement getSelectedElement();
	void writeToOutputWindow(String tab, String text);
}
