/*
 * Opens the visualizer's Structure, Dependencies and Dependents views on a fresh copy of the
 * Visualizer model. It checks the tree written to Drone.xml in the temporary folder, the node
 * colours, and what clicks and keys on a node ask the host to locate. user.home points at the same
 * folder, so the saved options file lands there too. The view helper reads the written TreeML back
 * as slash-joined name paths, while node and on find a laid-out node and send the display
 * synthetic mouse and key events at its centre.
 */
package com.ibm.rhapsody.visualizationtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import prefuse.Display;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;
import testkit.Host;

/** The visualizer's three views of a copy of the sample model, and navigating from its tree. */
class VisualizeStructureTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	@TempDir
	Path dir;
	private IRPProject project;
	private final VisualizeStructureLauncher plugin = new VisualizeStructureLauncher();

	@BeforeEach
	void openSampleModel() throws Exception {
		// A copy per test, because the tree file and the project's colour-map folder end up in the
		// same temporary folder as the model.
		Files.copy(Paths.get("../stubs/models/Visualizer.xml"), dir.resolve("Visualizer.xml"));
		project = ((RPApplication) APP).openModel(dir.resolve("Visualizer.xml").toString());
		// Points user.home at the temporary folder; the options test reads RPVisualizer.ini from
		// there.
		System.setProperty("user.home", dir.toString());
		plugin.RhpPluginInit(APP);
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposal runs on the event dispatch thread, and invokeAndWait waits for it, so the next
		// view starts with no frame left over.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Runs the view from the menu item and returns its tree as paths of names, once the window shows it. */
	private List<String> view(String type) throws Throwable {
		// Waiting for a Display inside the block means the view has got as far as showing its
		// diagram before Drone.xml is read.
		Host.output(() -> {
			plugin.OnMenuItemSelect(type);
			Host.await(Display.class, d -> true);
		});
		List<String> paths = new ArrayList<>();
		// The same Drone.xml is read whichever element is selected; the Dependents test finds
		// Endurance at its root.
		collect(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("Drone.xml").toFile()).getDocumentElement(), "", paths);
		return paths;
	}

	private static void collect(Element e, String path, List<String> paths) {
		// Only branch and leaf children are walked, depth first, so each path comes before its
		// children, for example Drone, then Drone/Motor, then Drone/Motor/Endurance.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ("branch".equals(n.getNodeName()) || "leaf".equals(n.getNodeName()))) {
				Element node = (Element) n;
				// getElementsByTagName searches all descendants in document order, so this is the
				// node's own first attribute as long as it comes before the node's child branches.
				String name = ((Element) node.getElementsByTagName("attribute").item(0)).getAttribute("value");
				paths.add(path + name);
				collect(node, path + name + "/", paths);
			}
	}

	private static VisualItem node(Display display, String name) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds in all, for a node that is visible and
		// already has a width from the layout, so the events land on a real position.
		for (int i = 0; i < 200; i++) {
			for (Iterator<?> it = display.getVisualization().items("tree.nodes"); it.hasNext();) {
				VisualItem item = (VisualItem) it.next();
				if (item.getString("name").equals(name) && item.isVisible() && item.getBounds().getWidth() > 0)
					return item;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no node " + name);
	}

	/** Moves the mouse onto the node and sends the display the events; returns what the host was asked to do. */
	private static String on(String name, int... keys) throws Throwable {
		Display display = Host.await(Display.class, d -> true);
		VisualItem item = node(display, name);
		Thread.sleep(300);
		Rectangle2D b = item.getBounds();
		// Item bounds are in diagram coordinates; the display's transform, which includes its pan
		// and zoom, maps the centre to the pixel used in the events.
		Point2D p = display.getTransform().transform(new Point2D.Double(b.getCenterX(), b.getCenterY()), null);
		int x = (int) p.getX(), y = (int) p.getY();
		long t = System.currentTimeMillis();
		return Host.output(() -> SwingUtilities.invokeAndWait(() -> {
			// The move is sent first so the controls see the mouse over the node; in keys, BUTTON1
			// stands for a press, release and click, and any other value is sent as a key press.
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_MOVED, t, 0, x, y, 0, false));
			for (int key : keys)
				if (key == MouseEvent.BUTTON1) {
					display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
					display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
					display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
				} else
					display.dispatchEvent(new KeyEvent(display, KeyEvent.KEY_PRESSED, t, 0, key, KeyEvent.CHAR_UNDEFINED));
		}));
	}

	@Test
	void structureShowsTheSelectedBlocksContents() throws Throwable {
		List<String> tree = view("Structure");
		// containsAll rather than equality, so the structure may hold more nodes than these.
		assertTrue(tree.containsAll(java.util.Arrays.asList("Drone", "Drone/mass", "Drone/fly", "Drone/motor")), tree.toString());
		assertEquals("Rhapsody Visualizer", Host.await(JFrame.class, f -> true).getTitle());
	}

	@Test
	void dependenciesFollowWhatTheElementDependsOn() throws Throwable {
		// Dependencies follow what Drone depends on, two steps deep in the sample model.
		assertEquals(java.util.Arrays.asList("Drone", "Drone/Motor", "Drone/Motor/Endurance"), view("Dependencies"));
	}

	@Test
	void dependentsFollowWhatDependsOnTheElement() throws Throwable {
		((RPApplication) APP).setSelectedElement(project.findNestedElementRecursive("Endurance", "Requirement"));
		assertEquals(java.util.Arrays.asList("Endurance", "Endurance/Motor", "Endurance/Motor/Drone"), view("Dependents"));
	}

	@Test
	void aCycleOfDependenciesEndsWhereItReturns() throws Throwable {
		IRPModelElement drone = project.findNestedElementRecursive("Drone", "Class");
		IRPModelElement endurance = project.findNestedElementRecursive("Endurance", "Requirement");
		// Adding Endurance to Drone closes a cycle; the tree shows Drone once more as the last
		// node of the path and stops there.
		endurance.addDependencyTo(drone);
		assertEquals(java.util.Arrays.asList("Drone", "Drone/Motor", "Drone/Motor/Endurance", "Drone/Motor/Endurance/Drone"), view("Dependencies"));
		// Closed so that the next Host.await for a Display does not find the first view's display.
		closeWindows();
		((RPApplication) APP).setSelectedElement(endurance);
		assertEquals(java.util.Arrays.asList("Endurance", "Endurance/Motor", "Endurance/Motor/Drone", "Endurance/Motor/Drone/Endurance"), view("Dependents"));
	}

	@Test
	void theIgnoreListTheWhiteListAndTheColourMapApply() throws Throwable {
		// Set between views; each following view reflects the property values set before it.
		project.setPropertyValue("ModelVisualizer.VisualizerSettings.IgnoreTypes", "ValueProperty");
		assertTrue(!view("Structure").contains("Drone/mass"));
		closeWindows();
		project.setPropertyValue("ModelVisualizer.VisualizerSettings.UseWhiteList", "True");
		// With the white list on, only Object elements remain under the root, so the tree is just
		// Drone and motor.
		project.setPropertyValue("ModelVisualizer.VisualizerSettings.WhiteList", "Object");
		assertEquals(java.util.Arrays.asList("Drone", "Drone/motor"), view("Structure"));
		Display display = Host.await(Display.class, d -> true);
		// Block is the root's metaclass; with no project map it takes the colour from the built-in
		// map.
		assertEquals(ColorLib.rgb(150, 200, 255), node(display, "Drone").getFillColor(), "Block in the default map");
		closeWindows();
		Path custom = dir.resolve("Drone_rpy/nodeColorMap.csv");
		Files.createDirectories(custom.getParent());
		// A nodeColorMap.csv in the project's _rpy folder replaces the default entry, one line per
		// metaclass as name,r,g,b.
		Files.write(custom, "Block,10,20,30\n".getBytes("UTF-8"));
		view("Structure");
		assertEquals(ColorLib.rgb(10, 20, 30), node(Host.await(Display.class, d -> true), "Drone").getFillColor(), "the project's own map");
	}

	@Test
	void clickingSpaceAndTheKeysLocateTheNode() throws Throwable {
		view("Structure");
		assertEquals("Host: locate in browser Attribute Design::Drone::mass\n", on("mass", MouseEvent.BUTTON1));
		// Key 0 switches locating off, so the click that follows asks nothing of the host.
		assertEquals("", on("mass", KeyEvent.VK_0, MouseEvent.BUTTON1), "0 switches locating off");
		// Space locates the node under the mouse without any click.
		assertEquals("Host: locate in browser Operation Design::Drone::fly\n", on("fly", KeyEvent.VK_SPACE));
		assertEquals("Host: locate in browser Operation Design::Drone::fly\n", on("fly", KeyEvent.VK_1), "1 switches it on and locates");
	}

	@Test
	void theOptionsMenuPersistsItsItems() throws Throwable {
		view("Structure");
		JFrame frame = Host.await(JFrame.class, f -> true);
		javax.swing.JMenu options = frame.getJMenuBar().getMenu(0);
		// Clicks both check items; Always on Top goes on and locating goes off, which shows that
		// locating starts on.
		for (int i = 0; i < options.getItemCount(); i++) {
			JMenuItem item = options.getItem(i);
			if (item.getText().equals("Always on Top") || item.getText().equals("Locate in Rhapsody on Click"))
				SwingUtilities.invokeAndWait(item::doClick);
		}
		assertTrue(frame.isAlwaysOnTop());
		Properties saved = new Properties();
		// Each item's check state is saved under its component name as the key.
		try (FileInputStream in = new FileInputStream(dir.resolve("RPVisualizer.ini").toFile())) {
			saved.load(in);
		}
		assertEquals("true", saved.getProperty("AlwaysOnTop"));
		assertEquals("false", saved.getProperty("LocateInRhapsody"));
		// The saved off state also takes effect at once, so the click asks nothing of the host.
		assertEquals("", on("mass", MouseEvent.BUTTON1), "locating is off");
	}

	@Test
	void withNothingSelectedItReports() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		String output = Host.output(() -> {
			plugin.OnMenuItemSelect("Structure");
			// An empty task on the event queue lets any report already queued run before the
			// output is compared.
			SwingUtilities.invokeAndWait(() -> { });
		});
		// The whole output must be exactly the message, with no trailing newline.
		assertEquals("Error - No Element Selected", output);
	}

	@Test
	void mainShowsTheViewOfVizType() throws Throwable {
		// main takes the view type from the vizType system property, which is cleared in finally
		// so that later tests run without it.
		System.setProperty("vizType", "Dependencies");
		try {
			Host.output(() -> {
				VisualizeStructureLauncher.main(new String[0]);
				Host.await(Display.class, d -> true);
			});
		} finally {
			System.clearProperty("vizType");
		}
		// Endurance appears as a node name, which matches the Dependencies view reached from Drone
		// in the earlier test.
		assertTrue(new String(Files.readAllBytes(dir.resolve("Drone.xml")), "ISO-8859-1").contains("value=\"Endurance\""));
	}
}
