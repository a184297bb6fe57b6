/*
 * Opens the AddNewElement sample model and initializes one shared launcher once, keeping what init
 * printed. Each test reopens the model, opens the Add New Model Element window through the menu
 * item or main, types into its text field and picks a proposal from the popup with Enter. It then
 * checks the printed report and where the new element ended up. All Swing access goes through
 * invokeAndWait, so the event thread has finished the work before anything is read.
 */
package com.ibm.rhapsody.andyl.addnewelement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** The Add New Model Element window, opened by the host's menu item or main, typed into and picked from. */
class AddNewModelElementTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	/**
	 * Initialized once in initPlugin and reused by every test.
	 */
	private static final AddNewModelElement_Launcher PLUGIN = new AddNewModelElement_Launcher();
	private static String initOutput;
	private IRPProject project;

	@BeforeAll
	static void initPlugin() throws Throwable {
		((RPApplication) APP).openModel("../stubs/models/AddNewElement.xml");
		initOutput = Host.output(() -> {
			PLUGIN.RhpPluginInit(APP);
			// The empty round trip on the event thread lets work that init queued there finish
			// inside the capture.
			SwingUtilities.invokeAndWait(() -> { });
		});
	}

	@BeforeEach
	void openSampleModel() {
		project = ((RPApplication) APP).openModel("../stubs/models/AddNewElement.xml");
	}

	private static JTextField openWindow(Host.Start start) throws Throwable {
		start.run();
		JFrame frame = Host.await(JFrame.class, f -> "Add New Model Element".equals(f.getTitle()));
		// The window's text field: the first JTextField whose window is that frame.
		return Host.await(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) == frame);
	}

	/** Types the text and returns the proposals the popup shows, none when it shows none. */
	@SuppressWarnings("unchecked")
	private static List<Object> type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
		// This empty round trip lets work the edit queued on the event thread, such as a proposal
		// update posted with invokeLater, run before the lists are read.
		SwingUtilities.invokeAndWait(() -> { });
		List<Object> shown = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				collect(w, shown);
		});
		return shown;
	}

	/**
	 * Walks the component tree and counts only JLists that are showing, so a hidden popup adds
	 * nothing.
	 */
	private static void collect(java.awt.Component c, List<Object> shown) {
		if (c instanceof JList && c.isShowing())
			for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++)
				shown.add(((JList<?>) c).getModel().getElementAt(i));
		if (c instanceof java.awt.Container)
			for (java.awt.Component child : ((java.awt.Container) c).getComponents())
				collect(child, shown);
	}

	/** Types the text, picks the proposal from the popup with Enter, and returns what was reported. */
	private static String pick(JTextField field, String text, String proposal) throws Throwable {
		type(field, text);
		@SuppressWarnings("unchecked")
		JList<Object> list = Host.await(JList.class, l -> true);
		return Host.output(() -> SwingUtilities.invokeAndWait(() -> {
			list.setSelectedValue(proposal, true);
			// Selecting the value first makes the Enter key choose that proposal instead of
			// confirming the typed text.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		}));
	}

	@Test
	void initReadsTheChoices() {
		// (?s) lets ".*" span the line that names the metaclasses file.
		assertTrue(initOutput.matches("(?s)Reading Metaclasses and Stereotypes\nReading .*metaclasses.txt\n"
				+ "Reading New Terms from Loaded Profiles\nRead Complete\n"), initOutput);
	}

	@Test
	void pickingAMetaclassAddsItUnderTheSelectedElement() throws Throwable {
		JTextField field = openWindow(() -> PLUGIN.OnMenuItemSelect("Add New Model Element"));
		// With one letter typed, no proposals are expected.
		assertTrue(type(field, "c").isEmpty(), "one letter shows nothing");
		List<Object> proposals = type(field, "cl");
		assertTrue(proposals.contains("Class") && !proposals.contains("Package"), proposals.toString());
		String output = pick(field, "Cla", "Class");
		IRPModelElement added = project.findNestedElementRecursive("class_0", "Class");
		assertNotNull(added);
		assertEquals("Design", added.getOwner().getName());
		assertTrue(output.contains("Host: highlight Class Design::class_0"), output);
		// A pick closes the window.
		assertFalse(SwingUtilities.getWindowAncestor(field).isVisible());
	}

	@Test
	void aNewTermOfObjectOnAPackageBecomesARetypedImplicitObject() throws Throwable {
		JTextField field = openWindow(() -> PLUGIN.OnMenuItemSelect("Add New Model Element"));
		pick(field, "opera", "Operator");
		// Found by the new term's name, while getMetaClass still reports the underlying Object.
		IRPModelElement added = project.findNestedElementRecursive("object_0", "Operator");
		assertEquals("Object", added.getMetaClass());
		assertEquals("Design", added.getOwner().getName());
	}

	@Test
	void aNewTermOfObjectIsRefusedOutsideAPackage() throws Throwable {
		((RPApplication) APP).setSelectedElement(project.findNestedElementRecursive("Engine", "Class"));
		JTextField field = openWindow(() -> PLUGIN.OnMenuItemSelect("Add New Model Element"));
		String output = pick(field, "opera", "Operator");
		assertTrue(output.contains("Cannot add Operator to Block Design::Engine as it is not a Package"), output);
		// Nothing may be added under the block.
		assertEquals(0, project.findNestedElementRecursive("Engine", "Class").getNestedElements().getCount());
	}

	@Test
	void withNothingSelectedItReportsThatItCannotAdd() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		JTextField field = openWindow(() -> PLUGIN.OnMenuItemSelect("Add New Model Element"));
		String output = pick(field, "mach", "Machine");
		assertTrue(output.contains("Cannot add Machine to <no element>"), output);
	}

	/** The Add New Model Element windows on screen. */
	private static List<Window> showing() {
		List<Window> found = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JFrame && "Add New Model Element".equals(((JFrame) w).getTitle()))
				found.add(w);
		return found;
	}

	@Test
	void theHostsMenuItemShowsOneWindowThatAPickCloses() throws Throwable {
		// Windows already open before this test are excluded from the count.
		List<Window> before = showing();
		RhapsodyAppServer.main(new String[] { AddNewModelElement_Launcher.class.getName(), "Add New Model Element" });
		SwingUtilities.invokeAndWait(() -> { });
		List<Window> shown = showing();
		shown.removeAll(before);
		assertEquals(1, shown.size(), shown.toString());
		JTextField field = Host.await(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) == shown.get(0));
		pick(field, "Cla", "Class");
		assertNotNull(project.findNestedElementRecursive("class_0", "Class"));
		// After the pick, the new window is gone and only the earlier ones remain.
		assertEquals(before, showing());
	}

	@Test
	void mainOpensTheWindow() throws Throwable {
		JTextField field = openWindow(() -> AddNewModelElement_Launcher.main(new String[0]));
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(field);
		assertTrue(frame.isAlwaysOnTop());
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}
