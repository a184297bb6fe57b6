/*
 * Runs the performs-dependency synchronizer on the Swimlanes sample model and checks each
 * processed element's single dependency: its user-defined metaclass and its target. It also checks
 * the messages printed for swimlanes or actions that cannot be used. The entry points are the
 * launcher's menu item with the model's own selection, main with a class selected, and
 * RhpPluginInvokeItem with a diagram, a package or nothing selected.
 */
package com.ibm.rhapsody.uaf.andyl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** Synchronizing the performs dependencies from the sample model's swimlanes. */
class SynchronizePerformsDependenciesTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	private IRPProject project;
	/**
	 * JUnit creates a new test instance, and so a new launcher, for each test method.
	 */
	private final UAF_SynchronizePerformsDependencies_Launcher plugin = new UAF_SynchronizePerformsDependencies_Launcher();

	@BeforeEach
	void openSampleModel() {
		project = ((RPApplication) APP).openModel("../stubs/models/Swimlanes.xml");
		plugin.RhpPluginInit(APP);
	}

	private IRPModelElement find(String name, String metaClass) {
		return project.findNestedElementRecursive(name, metaClass);
	}

	/** The one dependency of the element, with its new term and target. */
	private void assertDependency(IRPModelElement source, String term, IRPModelElement target) {
		// A count other than one fails, with the element's name as the message.
		IRPCollection dependencies = source.getDependencies();
		assertEquals(1, dependencies.getCount(), source.getName());
		// The collection is read at index 1, which with a count of one is its only dependency.
		IRPDependency dependency = (IRPDependency) dependencies.getItem(1);
		assertEquals(term, dependency.getUserDefinedMetaClass());
		// assertSame, because the target must be the very element that the model lookup returns.
		assertSame(target, dependency.getDependsOn());
	}

	@Test
	void theSwimlanesOfTheSelectedDiagramGiveTheirElementsTheirDependencies() throws Throwable {
		String output = Host.output(() -> plugin.OnMenuItemSelect("Synchronize Performs Dependencies"));
		// A class in a swimlane gets IsCapableToPerform to an activity diagram, while the object
		// pilot gets PerformsInContext to the action fly itself.
		assertDependency(find("Controller", "Class"), "IsCapableToPerform", find("Navigate", "ActivityDiagram"));
		assertDependency(find("pilot", "Object"), "PerformsInContext", find("fly", "ReferenceActivity"));
		assertDependency(find("Pilot", "Class"), "IsCapableToPerform", find("Fly", "ActivityDiagram"));
		// An action without a referenced activity is reported as an error and a swimlane that
		// represents nothing as a warning; the run still ends with Process Complete.
		assertTrue(output.contains("ERROR: ReferenceActivity Flight::Mission Flow::idle Has no Reference Activity\n"), output);
		assertTrue(output.contains("WARNING: Swimlane spare lane Has No Represents\n"), output);
		assertTrue(output.endsWith("Process Complete\n"), output);
	}

	@Test
	void aSelectedClassifierIsProcessedDirectly() throws Throwable {
		((RPApplication) APP).setSelectedElement(find("Controller", "Class"));
		// With a class selected, main processes that class without going through a diagram's
		// swimlanes.
		Host.output(() -> UAF_SynchronizePerformsDependencies_Launcher.main(new String[0]));
		assertDependency(find("Controller", "Class"), "IsCapableToPerform", find("Navigate", "ActivityDiagram"));
	}

	@Test
	void aDiagramWithoutSwimlanesSaysSo() throws Throwable {
		((RPApplication) APP).setSelectedElement(find("Fly", "ActivityDiagram"));
		// Fly is an activity diagram with no swimlanes.
		assertTrue(Host.output(plugin::RhpPluginInvokeItem).contains("Selected Diagram has No Swimlanes\n"));
	}

	@Test
	void withNothingSelectedItSaysSo() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		assertTrue(Host.output(plugin::RhpPluginInvokeItem).endsWith("No Element Selected\n"));
	}

	@Test
	void anUnsupportedSelectionSaysSo() throws Throwable {
		((RPApplication) APP).setSelectedElement(find("Flight", "Package"));
		// A package is refused, and the message names its metaclass and its name.
		assertTrue(Host.output(plugin::RhpPluginInvokeItem).contains("Selected Element: Package Flight Not Supported\n"));
	}
}
