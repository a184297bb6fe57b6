/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public interface IRPApplication {
	IRPProject activeProject();
	IRPCollection createNewCollection();
	void executeTransformationSequence(String sequence, int showTransformed);
	String getApplicationConnectionString();
	String getExecutableFolder();
	IRPExternalCheckRegistry getExternalCheckerRegistry();
	IRPModelElement getSelectedElement();
	void writeToOutputWindow(String tab, String text);
}
