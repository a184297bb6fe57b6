/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A project: creating one makes it the application's active project, as opening one in the host does. */
public class RPProject extends RPPackage implements IRPProject {
	private String currentDirectory = System.getProperty("user.dir");

	public RPProject(String name) {
		super("Project", name);
		((RPApplication) RhapsodyAppServer.getActiveRhapsodyApplication()).open(this);
	}

	public IRPPackage addPackage(String name) {
		return addNestedPackage(name);
	}

	public String getCurrentDirectory() {
		return currentDirectory;
	}

	void setCurrentDirectory(String currentDirectory) {
		this.currentDirectory = currentDirectory;
	}
}
