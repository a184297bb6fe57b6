/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A listener to the host's events; connect() registers it with the application. */
public abstract class RPApplicationListener {
	public abstract boolean afterAddElement(IRPModelElement element);

	public abstract boolean afterProjectClose(String projectName);

	public abstract boolean beforeProjectClose(IRPProject project);

	public abstract String getId();

	public abstract boolean onDiagramOpen(IRPDiagram diagram);

	public abstract boolean onDoubleClick(IRPModelElement element);

	public abstract boolean onFeaturesOpen(IRPModelElement element);

	public void connect(IRPApplication application) {
		((RPApplication) application).listeners.add(this);
	}
}
