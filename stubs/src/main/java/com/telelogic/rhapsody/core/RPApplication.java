/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The running host: its projects, its selection, its output window and Check Model. */
public class RPApplication implements IRPApplication {
	private final List<RPProject> projects = new ArrayList<>();
	private RPProject activeProject;
	private IRPModelElement selectedElement;
	private final RPExternalCheckRegistry registry = new RPExternalCheckRegistry();
	final List<RPApplicationListener> listeners = new ArrayList<>();

	RPApplication() {
	}

	void open(RPProject project) {
		if (!projects.contains(project))
			projects.add(project);
		activeProject = project;
	}

	void close(RPProject project) {
		projects.remove(project);
		if (activeProject == project)
			activeProject = projects.isEmpty() ? null : projects.get(0);
	}

	/**
	 * Opens a model file: a java.beans.XMLDecoder document of calls of this API. Its first project
	 * becomes the active one; the projects' current directory is the file's folder. The elements it
	 * makes have the same GUIDs each time it is opened.
	 */
	public IRPProject openModel(String path) {
		File file = new File(path.replace('\\', '/')).getAbsoluteFile();
		int first = projects.size();
		String outerFile = RPModelElement.modelFile;
		int outerMade = RPModelElement.madeByModelFile;
		RPModelElement.modelFile = file.getName();
		RPModelElement.madeByModelFile = 0;
		try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
			decoder.setExceptionListener(e -> {
				throw new IllegalArgumentException("Model file " + file + ": " + e, e);
			});
			try {
				while (true)
					decoder.readObject();
			} catch (ArrayIndexOutOfBoundsException endOfFile) {
				// every statement is read
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot open model file " + file, e);
		} finally {
			RPModelElement.modelFile = outerFile;
			RPModelElement.madeByModelFile = outerMade;
		}
		if (projects.size() == first)
			throw new IllegalArgumentException("Model file " + file + " holds no project");
		for (RPProject project : projects.subList(first, projects.size()))
			project.setCurrentDirectory(file.getParent());
		activeProject = projects.get(first);
		return activeProject;
	}

	public IRPProject activeProject() {
		return activeProject;
	}

	/** Adds the units of the model file at that path (the elements its project holds) to the active project. */
	public void addToModelByReference(String path) {
		RPProject target = activeProject;
		RPProject units = (RPProject) openModel(path);
		for (RPModelElement unit : new ArrayList<>(units.nested)) {
			unit.deleteFromProject();
			target.add(unit);
		}
		close(units);
		activeProject = target;
	}

	/**
	 * The build itself is not rebuilt here. For build type Library it leaves an empty placeholder of
	 * the built library where the host's build writes it for the active component and configuration:
	 * <project folder>/<component>/<configuration>/<component>.dll.
	 */
	public void buildEntireProject() {
		System.out.println("Host: build the entire project " + activeProject.getName());
		RPComponent component = (RPComponent) activeProject.getActiveComponent();
		RPConfiguration configuration = activeProject.get("activeConfiguration");
		if (component == null || configuration == null || !component.text("buildType").equals("Library"))
			return;
		File library = new File(activeProject.getCurrentDirectory(),
				component.getName() + "/" + configuration.getName() + "/" + component.getName() + ".dll");
		try {
			library.getParentFile().mkdirs();
			library.createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + library, e);
		}
	}

	/** A new active project, in that folder, holding what the host puts in one: package Default and a component with DefaultConfig. */
	public void createAndInsertProject(String folder, String name) {
		RPProject project = new RPProject(name);
		project.setCurrentDirectory(folder.replace('\\', '/'));
		project.addPackage("Default");
		project.add(new RPComponent("DefaultComponent")).add(new RPConfiguration("DefaultConfig"));
	}

	public IRPCollection createNewCollection() {
		return new RPCollection();
	}

	/**
	 * Runs each step of the sequence in order. A step is the fully qualified name of a static
	 * method without arguments, such as com.example.Steps.first; steps are separated by commas.
	 */
	public void executeTransformationSequence(String sequence, int showTransformed) {
		for (String step : sequence.split(",")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			try {
				Method method = Class.forName(step.substring(0, step.lastIndexOf('.')))
						.getDeclaredMethod(step.substring(step.lastIndexOf('.') + 1));
				method.setAccessible(true);
				method.invoke(null);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("Transformation step " + step + " failed: " + e.getCause(), e.getCause());
			} catch (ReflectiveOperationException | StringIndexOutOfBoundsException e) {
				throw new IllegalArgumentException("Unknown transformation step " + step, e);
			}
		}
	}

	public String getApplicationConnectionString() {
		return "StandIn:" + Integer.toHexString(System.identityHashCode(this));
	}

	/** The host's installation folder: -Drhapsody.exec, else stubs/exec of the stand-in. */
	public String getExecutableFolder() {
		return System.getProperty("rhapsody.exec", standInFolder("exec"));
	}

	/** A folder of the stand-in's own: stubs/NAME beside the stand-in's classes. */
	private static String standInFolder(String name) {
		try {
			File classes = new File(RPApplication.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile().getParentFile(), name).getPath();
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public void generateEntireProject() {
		System.out.println("Host: generate the code of the entire project " + activeProject.getName());
	}

	/** The host's share folder of profiles and settings: -Drhapsody.omroot, else stubs/omroot. */
	public String getOMROOT() {
		return System.getProperty("rhapsody.omroot", standInFolder("omroot"));
	}

	public IRPCollection getProjects() {
		return new RPCollection(projects);
	}

	/** Opens the model file at that path as one more project. */
	public IRPProject insertProject(String path) {
		return openModel(path);
	}

	public IRPExternalCheckRegistry getExternalCheckerRegistry() {
		return registry;
	}

	public void saveAll() {
		System.out.println("Host: save all projects");
	}

	public IRPModelElement getSelectedElement() {
		return selectedElement;
	}

	/** Set by a model file or a test: the element the user selected in the browser. */
	public void setSelectedElement(IRPModelElement selectedElement) {
		this.selectedElement = selectedElement;
	}

	public void writeToOutputWindow(String tab, String text) {
		System.out.print(text);
		System.out.flush();
	}

	/**
	 * Check Model: every connected check runs on each element of the active project whose metaclass
	 * or new term it lists; each verdict and exception is reported, then a line with the counts.
	 */
	public void checkModel() {
		int run = 0, passed = 0, failed = 0;
		for (RPModelElement element : activeProject.allElements()) {
			for (RPExternalCheck check : new ArrayList<>(registry.checks)) {
				if (!check.appliesTo(element))
					continue;
				run++;
				String name = check.getName().trim().replaceAll("\\s*\\R\\s*", " ");
				try {
					if (check.check(element, createNewCollection())) {
						passed++;
						System.out.println("Check Model: " + name + " passed on " + element.getFullName());
						continue;
					}
					System.out.println("Check Model: " + name + " FAILED on " + element.getFullName());
				} catch (RuntimeException | StackOverflowError e) {
					System.out.println("Check Model: " + name + " threw " + e + " on " + element.getFullName());
				}
				failed++;
			}
		}
		System.out.println("Check Model: " + run + " checks run, " + passed + " passed, " + failed + " failed");
	}
}
