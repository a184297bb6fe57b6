/*
 * Drives the Tag Explorer on the Tags sample model through three entry points: the launcher's menu
 * item, the launcher's main and the plug-in's menu item. It checks which rows are built, what each
 * row's combo lists and which highlight request its Locate button produces. Each test reopens the
 * model before it runs and disposes every window afterwards, so no frame from one test is left for
 * the next test's lookups. The helpers row and locate find a TagExplorerPanel by its tag's name
 * and press that row's Locate button.
 */
package com.ibm.rhapsody.uaf.andyl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RPModelElement;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** The Tag Explorer on the sample model, opened by either plug-in class or the launcher's main. */
class TagExplorerTest {
	/**
	 * One application object is shared by every test, and each test opens the model into it anew.
	 */
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	private IRPProject project;

	@BeforeEach
	void openSampleModel() {
		// The relative path resolves against the working directory, so the tests only find the
		// model when run from the module's folder.
		project = ((RPApplication) APP).openModel("../stubs/models/Tags.xml");
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposal runs on the event dispatch thread, and invokeAndWait blocks until it has
		// finished, so no frame from this test is still around when the next test awaits its own.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/**
	 * Calls RhpPluginInit before OnMenuItemSelect, the order that every entry point in these tests
	 * uses.
	 */
	private static void launcherMenuItem() {
		LocateTaggedValue_Launcher launcher = new LocateTaggedValue_Launcher();
		launcher.RhpPluginInit(APP);
		launcher.OnMenuItemSelect("Tag Explorer");
	}

	private static TagExplorerPanel row(String tag) throws InterruptedException {
		// Finds the panel by the name of its tag through Host.await, so a test can ask for a row
		// straight after opening the explorer.
		return Host.await(TagExplorerPanel.class, p -> p.tag.getName().equals(tag));
	}

	/** Clicks the row's Locate button and returns what the host was asked to do. */
	private static String locate(String tag) throws Throwable {
		JButton locate = row(tag).but;
		// doClick fires the button's listeners on the event dispatch thread, and invokeAndWait
		// returns only after they have run, so the captured output holds the whole highlight
		// request.
		return Host.output(() -> SwingUtilities.invokeAndWait(locate::doClick));
	}

	@Test
	void launcherMenuItemShowsTheTagsAndLocates() throws Throwable {
		launcherMenuItem();
		Host.await(JLabel.class, l -> "Tags for Block: Engine".equals(l.getText()));
		JFrame frame = Host.await(JFrame.class, f -> "Tag Explorer".equals(f.getTitle()));
		// All rows sit in one parent, so its component count is the number of rows; the expected
		// two leaves out the tag whose value is only text.
		assertEquals(2, Host.await(TagExplorerPanel.class, p -> true).getParent().getComponentCount(), "the text-only tag has no row");
		assertEquals("Host: highlight Class Suppliers::Acme\n", locate("supplier"));
		assertTrue(frame.isAlwaysOnTop());
	}

	@Test
	void choosingAnotherElementInTheComboChangesWhatLocateHighlights() throws Throwable {
		launcherMenuItem();
		TagExplorerPanel parts = row("parts");
		// The combo lists each element as its name followed by its owner in brackets, and item 0
		// is the one Locate uses first.
		assertEquals("Piston (Parts)", parts.cmb.getItemAt(0));
		assertEquals("Host: highlight Class Parts::Piston\n", locate("parts"));
		// Changing the selection before the next click shows that Locate reads the combo's current
		// item, not the item chosen when the row was built.
		SwingUtilities.invokeAndWait(() -> parts.cmb.setSelectedIndex(1));
		assertEquals("Host: highlight Class Parts::Valve\n", locate("parts"));
	}

	@Test
	void aValueReferringToNoElementIsLeftOutOfTheCombo() throws Throwable {
		// Builds a multi-valued tag crew on Engine, with one instance value that is left empty and
		// one that points at Valve.
		IRPModelElement crew = project.findNestedElementRecursive("Engine", "Class").addNewAggr("Tag", "crew");
		((RPModelElement) crew).set("multiplicity", "*");
		// This value never gets an element, so the combo must skip it, which leaves Valve as item
		// 0.
		crew.addNewAggr("InstanceValue", "");
		((RPModelElement) crew.addNewAggr("InstanceValue", "")).set("value", project.findNestedElementRecursive("Valve", "Class"));
		launcherMenuItem();
		assertEquals("Valve (Parts)", row("crew").cmb.getItemAt(0));
		assertEquals("Host: highlight Class Parts::Valve\n", locate("crew"));
	}

	@Test
	void launcherMainOpensTheTagExplorer() throws Throwable {
		// No menu item is selected here, so main alone has to open the explorer for locate to find
		// the supplier row.
		LocateTaggedValue_Launcher.main(new String[0]);
		assertEquals("Host: highlight Class Suppliers::Acme\n", locate("supplier"));
	}

	@Test
	void pluginMenuItemOpensTheTagExplorer() throws Throwable {
		LocateTaggedValue_Plugin plugin = new LocateTaggedValue_Plugin();
		plugin.RhpPluginInit(APP);
		// The plug-in's menu item runs on the event dispatch thread, whereas the launcher's menu
		// item is called directly from the test thread.
		SwingUtilities.invokeAndWait(() -> plugin.OnMenuItemSelect("Tag Explorer"));
		assertEquals("Host: highlight Class Suppliers::Acme\n", locate("supplier"));
	}

	@Test
	void anElementWithoutApplicableTagsGetsTheMessage() throws Throwable {
		((RPApplication) APP).setSelectedElement(project.findNestedElementRecursive("Acme", "Class"));
		LocateTaggedValue_Plugin plugin = new LocateTaggedValue_Plugin();
		plugin.RhpPluginInit(APP);
		// The second lambda waits for the No Applicable Tags Found label and presses OK, closing
		// the message that the menu item shows for Acme.
		Host.output(() -> plugin.OnMenuItemSelect("Tag Explorer"), () -> {
			Host.await(JLabel.class, l -> "No Applicable Tags Found".equals(l.getText()));
			Host.click("OK");
		});
	}

	@Test
	void withNothingSelectedNoWindowOpens() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		launcherMenuItem();
		// An empty task on the event dispatch thread returns only after every event queued before
		// it has run, so any window the menu item had asked for would already be showing.
		SwingUtilities.invokeAndWait(() -> { });
		for (Window w : Window.getWindows())
			assertTrue(!w.isShowing(), w.toString());
	}
}
