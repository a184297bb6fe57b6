/*
 * Copies the Plant and RhpDesyrePlugin sample folders into a temporary folder and opens Plant
 * before each test. Tests run the plug-in as the host does for the selected block. They then
 * inspect the wrapped project that becomes active, the generated operations and diagram, and the
 * renamed library with its zip. Failing cases check the message printed and that the end marker is
 * missing.
 */
package com.ibm.rhapsody.samples.plugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPComponent;
import com.telelogic.rhapsody.core.IRPDiagram;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPOperation;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPSysMLPort;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RPModelElement;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** The Simple plug-in on a copy of the sample source project and of the plug-in project beside it. */
class SimplePluginTest {
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	/**
	 * Marker printed when a run completes; the tests treat its absence as an early stop.
	 */
	private static final String END = "< < <   E n d . . .    > > >\n";
	@TempDir
	Path dir;
	private IRPProject source;

	@BeforeEach
	void openSampleModel() throws IOException {
		Path samples = Paths.get("../stubs/models");
		for (String folder : new String[] { "Plant", "RhpDesyrePlugin" })
			try (Stream<Path> files = Files.walk(samples.resolve(folder))) {
				for (Path p : (Iterable<Path>) files::iterator)
					Files.copy(p, dir.resolve(samples.relativize(p).toString()));
			}
		// The Plant copy is opened, so it is the project the plug-in starts from.
		source = ((RPApplication) APP).openModel(dir.resolve("Plant/Plant.xml").toString());
	}

	private static String wrap() throws Throwable {
		// Invokes the plug-in's menu item through the host's main, with the selection left by the
		// opened model.
		return Host.output(() -> RhapsodyAppServer.main(new String[] { SimplePlugin.class.getName(), "Invoke SimplePlugin For Block" }));
	}

	@Test
	void greetings() throws Throwable {
		SimplePlugin plugin = new SimplePlugin();
		assertEquals("Hello world from SimplePlugin.RhpPluginInit.\nHello world from SimplePlugin.RhpPluginInvokeItem.\n"
				+ "Hello world from SimplePlugin.OnTrigger onSave\n", Host.output(() -> {
					plugin.RhpPluginInit(APP);
					plugin.RhpPluginInvokeItem();
					plugin.OnTrigger("onSave");
				}));
	}

	@Test
	void wrapsTheSelectedBlockIntoAControllerProject() throws Throwable {
		String output = wrap();
		assertTrue(output.endsWith(END), output);
		IRPProject wrapped = APP.activeProject();
		assertEquals("Motor_Wrapped", wrapped.getName());
		// The plug-in project opened for the wrap must not stay among the open projects.
		assertTrue(APP.getProjects().toList().stream().noneMatch(p -> ((IRPProject) p).getName().equals("RhpDesyrePlugin")),
				"the plug-in project is closed again");
		assertNull(wrapped.findNestedElement("Default", "Package"));
		IRPPackage pkg = (IRPPackage) wrapped.findNestedElement("PkgMotor", "Package");
		assertNotNull(pkg.findNestedElement("evStart", "Event"));
		IRPClass blkMotor = (IRPClass) pkg.findNestedElement("BlkMotor", "Block");
		IRPPackage wrappers = (IRPPackage) wrapped.findNestedElement("DemoProjectWrappers", "Package");
		assertNotNull(wrappers.findNestedElement("createWrapper", "Operation"));
		IRPClass dummy = (IRPClass) wrappers.findNestedElement("DummyBlock", "Block");
		assertEquals("Out", ((IRPSysMLPort) dummy.findNestedElement("tick", "FlowPort")).getPortDirection());
		assertEquals("In", ((IRPSysMLPort) dummy.findNestedElement("rpm", "FlowPort")).getPortDirection());
		assertNotNull(dummy.findNestedElementRecursive("MyDefaultState", "State"));
		IRPClass wrapper = (IRPClass) wrappers.findNestedElement("ExampleWrapper", "Class");
		IRPInstance controller = (IRPInstance) wrapper.findNestedElement("itsBlkMotor", "Object");
		assertSame(blkMotor, controller.getOtherClass());
		assertSame(dummy, ((IRPInstance) wrapper.findNestedElement("itsmyDummyBlock", "Object")).getOtherClass());
		assertEquals(3, wrapper.getNestedElementsByMetaClass("Link", 0).getCount(), "one link a flow port");
		// The timer operation is expected to add 1 to the dummy block's tick.
		assertEquals("itsmyDummyBlock.settick(itsmyDummyBlock.gettick()+1);",
				((IRPOperation) wrapper.findNestedElement("sendTimerEvent", "Operation")).getBody());
		assertTrue(((IRPOperation) wrapper.findNestedElement("dispatchEvent", "Operation")).getBody().startsWith("if (ev->getEvType() == \"chspeed\")"));
		assertEquals(3, ((IRPDiagram) wrapped.findNestedElement("bdd_ControllerWrapper", "ObjectModelDiagram")).getElementsInDiagram().getCount());
		assertEquals("oxf/oxf.h, oxf/timer.h", ((RPModelElement) blkMotor).getPropertyValue("CPP_CG.Framework.HeaderFile"));
		// The first component, since collections count from 1.
		IRPComponent component = (IRPComponent) wrapped.getComponents().getItem(1);
		assertEquals("Controller", component.getName());
		assertNotNull(component.findNestedElement("VC9_Debug", "Configuration"));
		assertNull(component.findNestedElement("DefaultConfig", "Configuration"));
		assertTrue(output.contains("Controller.dll renamed to " + dir.resolve("Plant_Motor_Wrapped/Controller/VC9_Debug/MainController.dll")), output);
		// The archive beside the projects must hold exactly one entry, the renamed library.
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(dir.resolve("Controller.dar")))) {
			assertEquals("MainController.dll", in.getNextEntry().getName());
			assertNull(in.getNextEntry());
		}
	}

	@Test
	void stopsWithoutASelectedBlock() throws Throwable {
		((RPApplication) APP).setSelectedElement(null);
		// The regex drops a leading greeting line, so only the quit message is compared.
		assertEquals("No selected element, quitting.\n", Host.output(() -> SimplePlugin.main(new String[0])).replaceFirst("(?s)^Hello world[^\n]*\n", ""));
		((RPApplication) APP).setSelectedElement(source.findNestedElementRecursive("Control", "Package"));
		assertTrue(wrap().contains("Can only work on Block / Class. Quitting.\n"));
	}

	@Test
	void stopsWithoutATimerSignal() throws Throwable {
		// Renaming the stereotype leaves no attribute marked TimerSignal, so the run stops before
		// the end marker.
		source.findNestedElementRecursive("TimerSignal", "Stereotype").setName("OtherSignal");
		String output = wrap();
		assertTrue(output.contains("Critical Error!!! No Attribute (That goes with input flowport) was found that has Stereotype 'TimerSignal'\n"), output);
		assertTrue(!output.contains(END));
	}

	@Test
	void myzipZipsAFile() throws Throwable {
		File file = dir.resolve("library.dll").toFile();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		File zip = dir.resolve("library.dar").toFile();
		SimplePlugin plugin = new SimplePlugin();
		plugin.RhpPluginInit(APP);
		// The zip entry takes the file's base name and its three bytes.
		Host.output(() -> plugin.myzip(file.getPath(), zip.getPath()));
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
			ZipEntry entry = in.getNextEntry();
			assertEquals("library.dll", entry.getName());
			byte[] content = new byte[3];
			assertEquals(3, in.read(content));
			assertArrayEquals(new byte[] { 1, 2, 3 }, content);
		}
	}
}
