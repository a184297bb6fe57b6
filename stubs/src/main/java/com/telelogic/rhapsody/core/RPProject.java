/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

/** A project: creating one makes it the application's active project, as opening one in the host does. */
public class RPProject extends RPPackage implements IRPProject {
	private String currentDirectory = System.getProperty("user.dir");

	public RPProject(String name) {
		super("Project", name);
		application().open(this);
	}

	private static RPApplication application() {
		return (RPApplication) RhapsodyAppServer.getActiveRhapsodyApplication();
	}

	/** The new-term stereotype of that name, case ignored, or null. */
	RPStereotype findNewTerm(String name) {
		for (Object stereotype : getAllStereotypes().toList())
			if (((RPStereotype) stereotype).getName().equalsIgnoreCase(name) && ((RPStereotype) stereotype).getIsNewTerm() == 1)
				return (RPStereotype) stereotype;
		return null;
	}

	public IRPObjectModelDiagram addObjectModelDiagram(String name) {
		return add(new RPObjectModelDiagram(name));
	}

	public IRPPackage addPackage(String name) {
		return addNestedPackage(name);
	}

	public void becomeActiveProject() {
		application().open(this);
	}

	public void close() {
		System.out.println("Host: close project " + getName());
		application().close(this);
	}

	public IRPModelElement findElementByGUID(String guid) {
		for (RPModelElement e : allElements())
			if (e.getGUID().equals(guid))
				return e;
		return null;
	}

	/** The component a model file set active, else the project's first. */
	public IRPComponent getActiveComponent() {
		IRPComponent active = get("activeComponent");
		List<IRPComponent> components = nestedOf(IRPComponent.class);
		return active != null || components.isEmpty() ? active : components.get(0);
	}

	public IRPCollection getAllStereotypes() {
		List<RPModelElement> found = new ArrayList<>();
		for (RPModelElement e : allElements())
			if (e instanceof RPStereotype)
				found.add(e);
		return new RPCollection(found);
	}

	public IRPCollection getComponents() {
		return getNestedElementsByMetaClass("Component", 1);
	}

	public String getCurrentDirectory() {
		return currentDirectory;
	}

	void setCurrentDirectory(String currentDirectory) {
		this.currentDirectory = currentDirectory;
	}

	public String getFullPathNameIn() {
		return currentDirectory + "/" + getName() + ".rpyx";
	}

	public void save() {
		System.out.println("Host: save project " + getName());
	}

	public void setActiveConfiguration(IRPConfiguration configuration) {
		set("activeConfiguration", configuration);
	}
}
