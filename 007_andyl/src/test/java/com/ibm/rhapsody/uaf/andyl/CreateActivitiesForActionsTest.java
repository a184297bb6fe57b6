/*
 * Runs the create-activities plug-in on a fresh copy of the Activities model in a JUnit temporary
 * folder. It then checks which activity each action of the Conduct Mission diagram ends up
 * referring to, and what the console output, the text log and the HTML log say. The copy matters
 * because the plug-in edits and saves the model and puts its logs in a logs folder beside it,
 * which the log helper reads. The tests cover a selected diagram, a selected package, a loop of
 * references, a selection that is not a diagram, and no selection.
 */
package com.ibm.rhapsody.uaf.andyl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPFlowchart;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPState;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** Create activities for actions on a copy of the sample model, whose folder receives the logs. */
class CreateActivitiesForActionsTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	/**
	 * JUnit creates a new, empty folder for each test, so each copy of the model and its logs
	 * start clean.
	 */
	@TempDir
	Path dir;
	private IRPProject project;
	/**
	 * JUnit 5 creates one test instance per test method by default, so each test gets its own
	 * plug-in.
	 */
	private final UAF_LaunchCreateActivitiesForActions plugin = new UAF_LaunchCreateActivitiesForActions();

	@BeforeEach
	void openSampleModel() throws Exception {
		Files.copy(Paths.get("../stubs/models/Activities.xml"), dir.resolve("Activities.xml"));
		project = ((RPApplication) APP).openModel(dir.resolve("Activities.xml").toString());
		plugin.RhpPluginInit(APP);
	}

	private IRPState action(String name) {
		// Actions are ReferenceActivity elements, and they are looked up inside the Conduct
		// Mission diagram only.
		return (IRPState) project.findNestedElementRecursive("Conduct Mission", "ActivityDiagram").findNestedElementRecursive(name, "ReferenceActivity");
	}

	private IRPModelElement activity(String name) {
		return project.findNestedElementRecursive(name, "ActivityDiagram");
	}

	private String log(String extension) throws Exception {
		// Log files are named after the diagram followed by a bracket; exactly one file of each
		// extension is expected.
		File[] logs = dir.resolve("logs").toFile().listFiles((d, n) -> n.startsWith("Conduct Mission [") && n.endsWith(extension));
		assertEquals(1, logs.length, extension);
		return new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
	}

	@Test
	void actionsOfTheSelectedDiagramGetTheirActivities() throws Throwable {
		// The activities are captured before the run so that assertSame can show the plug-in
		// reused them rather than creating new ones.
		IRPModelElement plan = activity("Plan");
		IRPModelElement oldReport = activity("Old Report Activity");
		String output = Host.output(() -> plugin.OnMenuItemSelect("Create Activities"));
		assertSame(plan, action("Plan").getReferenceToActivity(), "the existing activity of that name");
		// Execute had no activity, so the one created for it takes the action's name and
		// description, the Operational Activity metaclass and the Missions package as owner.
		IRPFlowchart execute = (IRPFlowchart) action("Execute").getReferenceToActivity();
		assertEquals("Execute", execute.getName());
		assertEquals("Operational Activity", execute.getUserDefinedMetaClass());
		assertEquals("Carry it out.", execute.getDescription());
		assertEquals("Missions", execute.getOwner().getName());
		// Report kept its valid reference, and the referenced activity was renamed to match the
		// action.
		assertSame(oldReport, action("Report").getReferenceToActivity());
		assertEquals("Report", oldReport.getName(), "a valid reference is renamed to its action");
		// Assess pointed at an invalid element and is led along its trace to Assessment.
		assertSame(activity("Assessment"), action("Assess").getReferenceToActivity(), "an invalid reference is traced to its activity");
		assertEquals("Operational Action", action("Plan").getStereotype().getName());
		assertTrue(output.contains("Host: create graphics of ActivityDiagram Missions::Execute\n"), output);
		// The output must end with the completion message followed by the save messages, in
		// exactly this order.
		assertTrue(output.endsWith("All Operations Complete - Check Logs Folder for Detailed Report\nSaving Model\nHost: save all projects\nSave Complete\n"), output);
		// The HTML formatter labels FINE records TRACE and turns each tab into four non-breaking
		// spaces; this text-log line shows the same TRACE label with its tabs kept as they are.
		assertTrue(log(".txt").contains("[TRACE] \t\t--> Traces to: Operational Activity Assessment [Trace Ends]\n"));
		String html = log(".html");
		assertTrue(html.startsWith("<html>") && html.contains("<tr><td>WARNING</td><td>ReferenceActivity Assess references an invalid element.")
				&& html.endsWith("</html>\n"), html);
	}

	@Test
	void aTraceThatReturnsToAnEarlierActionEnds() throws Throwable {
		// Execute to Report, Report to Assess and Assess back to Report form a loop among actions;
		// the run must end the trace, still finish and save.
		action("Execute").setReferenceToActivity(action("Report"));
		action("Report").setReferenceToActivity(action("Assess"));
		action("Assess").setReferenceToActivity(action("Report"));
		String output = Host.output(() -> plugin.OnMenuItemSelect("Create Activities"));
		assertTrue(output.endsWith("Save Complete\n"), output);
		assertTrue(log(".txt").contains("Trace returns to an earlier action - recursive loop detected"));
	}

	@Test
	void aSelectedPackageProcessesAllItsActivityDiagrams() throws Throwable {
		((RPApplication) APP).setSelectedElement(project.findNestedElementRecursive("Missions", "Package"));
		// Invoked without a menu item name: with the package selected, each of its activity
		// diagrams is processed, which is why logs for Review appear.
		Host.output(() -> plugin.RhpPluginInvokeItem());
		assertEquals("Execute", action("Execute").getReferenceToActivity().getName());
		// Two files start with "Review [", that diagram's text log and its HTML log.
		assertEquals(2, dir.resolve("logs").toFile().listFiles((d, n) -> n.startsWith("Review [")).length, "the other diagram's two logs");
	}

	@Test
	void aSelectionThatIsNoActivityDiagramIsRefused() throws Throwable {
		((RPApplication) APP).setSelectedElement(action("Plan"));
		// The refusal comes through main as well, with an action selected instead of a diagram.
		assertTrue(Host.output(() -> UAF_LaunchCreateActivitiesForActions.main(new String[0])).contains("Current Diagram is not an Activity Diagram - Aborting\n"));
	}

	@Test
	void withNothingSelectedItSaysSo() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		String output = Host.output(() -> plugin.OnMenuItemSelect("Create Activities"));
		// With no selection the run stops before the save step.
		assertTrue(output.endsWith("No Selection\n") && !output.contains("Saving Model"), output);
	}
}
