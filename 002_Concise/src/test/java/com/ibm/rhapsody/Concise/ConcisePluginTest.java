/*
 * Copies the sample Concise model into a per-test temporary folder as grid/Grid.xml, opens it and
 * starts the plug-in on it. Each test drives a menu item through Host.output, which runs the
 * plug-in call alongside a script of clicks and file choices and returns what was printed. The
 * tests then check that output, the workbooks read back with Apache POI, and the model. The model
 * has to be opened before RhpPluginInit, and start() keeps that order when a test restarts.
 */
package com.ibm.rhapsody.Concise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

import testkit.Host;

/** The Concise plug-in's jobs on the sample model, opened from a copy in a folder of the test's own. */
class ConcisePluginTest {
	/**
	 * One host application is fetched when the class loads and is shared by every test.
	 */
	private static final IRPApplication APP = RhapsodyAppServer.getActiveRhapsodyApplication();
	@TempDir
	Path dir;
	private IRPProject project;
	private final ConcisePlugin plugin = new ConcisePlugin();

	@BeforeEach
	void openSampleModel() throws Exception {
		Path model = dir.resolve("grid/Grid.xml");
		Files.createDirectories(model.getParent());
		// The copy keeps the stub file unchanged, and the temporary folder gives every test a
		// fresh model.
		Files.copy(Paths.get("../stubs/models/Concise.xml"), model);
		start();
	}

	/** Opens the copy of the sample model and starts the plug-in on it, as a start of the host does. */
	private void start() {
		// Also called again mid-test to act as a second start of the host on the same model file.
		project = ((RPApplication) APP).openModel(dir.resolve("grid/Grid.xml").toString());
		plugin.RhpPluginInit(APP);
	}

	/** A workbook with one sheet whose rows, from the third on, hold the numbers given. */
	private static void workbook(File file, String sheetName, double[]... rows) throws Exception {
		Files.createDirectories(file.getParentFile().toPath());
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r + 2);
			for (int c = 0; c < rows[r].length; c++)
				row.createCell(c).setCellValue(rows[r][c]);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
	}

	/**
	 * Overwrites cells of row 2 from column 0; the sheet and that row must already exist, as in a
	 * skeleton workbook, or getRow/getSheet yields null.
	 */
	private static void fill(Workbook wb, String sheet, double... values) {
		Row row = wb.getSheet(sheet).getRow(2);
		for (int c = 0; c < values.length; c++)
			row.createCell(c).setCellValue(values[c]);
	}

	@Test
	void createOptimizationDataWritesTheWorkbook() throws Throwable {
		File target = dir.resolve("grid/data.xls").toFile();
		// The second lambda scripts the dialogs: pick the menu entry, then answer the file chooser
		// with target.
		String output = Host.output(plugin::RhpPluginInvokeItem, () -> {
			Host.click("Create optimization data");
			Host.choose(target);
		});
		assertTrue(output.contains("Your file has been created succesfully"), output);
		Workbook wb = WorkbookFactory.create(target);
		for (String sheet : new String[] { "Catalog", "Inventory", "Optimized", "Cat.Relay", "Cat.Device", "Inv.spare", "Opt.relay", "Opt.wire" })
			assertNotNull(wb.getSheet(sheet), sheet);
		// Row 2, the first data row, column 1 is expected to name the Device base.
		assertEquals("Device", wb.getSheet("Catalog").getRow(2).getCell(1).getStringCellValue(), "a base owning an association class is catalogued");
		assertEquals("maxCurrent", wb.getSheet("Cat.Relay").getRow(1).getCell(1).getStringCellValue());
	}

	@Test
	void iterateOptimizationRefinementLowersTheCompensationFactor() throws Throwable {
		// Inputs are laid out in fixed folders under the temporary root: opl/ and rhapsody/ beside
		// the grid folder that holds the model.
		File root = dir.toFile();
		workbook(new File(root, "opl/output.xls"), "Output_data", new double[] { 1, 1, 2, 0, 0, 7 });
		workbook(new File(root, "opl/matlabInput1.xls"), "SW_data", new double[] { 0, 1 });
		File catalogue = new File(root, "rhapsody/demo_July.xls");
		workbook(catalogue, "Cat.Relay", new double[] { 7, 0, 0, 5, 1.0, 0, 1.0 });
		File solution = new File(root, "grid/solution1.xls");
		// Buses 1 and 2 carry 230 and 220, so the largest difference is 230 - 220 = 10 for the
		// relay whose catalogue id is 7.
		workbook(solution, "Result", new double[] { 0, 1, 230 }, new double[] { 0, 2, 220 });
		String output = Host.output(plugin::RhpPluginInvokeItem, () -> {
			Host.click("Iterate optimization refinement");
			Host.choose(solution);
		});
		assertTrue(output.contains(">> Maximal voltage difference = 10.0 for Relay Hop: Cat.id=7, between bus 1 and 2"), output);
		// Column 6 of the relay row started at 1.0 and is expected to be written back as 0.5.
		assertEquals(0.5, WorkbookFactory.create(catalogue).getSheet("Cat.Relay").getRow(2).getCell(6).getNumericCellValue());
	}

	/** The workbook as the optimizer fills it: one relay on one bus, wired, written to a file. */
	private File optimized(Workbook wb) throws Exception {
		// One relay with id 1, one bus with voltage 230, and a wire joining them, all in row 2 of
		// the skeleton's sheets.
		fill(wb, "Cat.Relay", 1, 10, 0.5);
		fill(wb, "Cat.Bus", 1, 100);
		fill(wb, "Opt.relay", 1, 1);
		fill(wb, "Opt.bus", 1, 1, 230);
		fill(wb, "Opt.wire", 1, 1, 1);
		File filled = dir.resolve("grid/filled.xls").toFile();
		try (FileOutputStream out = new FileOutputStream(filled)) {
			wb.write(out);
		}
		return filled;
	}

	@Test
	void expandOptimizedResultBuildsTheSolution() throws Throwable {
		// The skeleton is built straight from the model instead of through the menu item.
		ConciseModel written = new ConciseModel(APP);
		written.buildInputModel();
		Workbook wb = written.createModelWBSkeleton();
		File filled = optimized(wb);
		String output = Host.output(plugin::RhpPluginInvokeItem, () -> {
			Host.click("Expand optimized result");
			Host.choose(filled);
		});
		assertTrue(output.contains("Your model has been expanded succesfully"), output);
		IRPClass solution = (IRPClass) project.findNestedElementRecursive("OptimizedSolution", "Class");
		IRPInstance relay = (IRPInstance) solution.findNestedElement("relay_1", "Object");
		IRPInstance bus = (IRPInstance) solution.findNestedElement("bus_1", "Object");
		assertEquals("Relay_1", relay.getOtherClass().getName());
		assertEquals("230.0", bus.getAttributeValue("voltage"));
		// Rhapsody collections are indexed from 1, so this is the first link.
		IRPLink link = (IRPLink) solution.getNestedElementsByMetaClass("Link", 0).getItem(1);
		assertSame(relay, link.getFrom());
		assertEquals("out", link.getFromPort().getName());
		assertEquals("in", link.getToPort().getName());
	}

	@Test
	void aWorkbookCreatedInOneStartExpandsInTheNext() throws Throwable {
		File created = dir.resolve("grid/created.xls").toFile();
		Host.output(plugin::RhpPluginInvokeItem, () -> {
			Host.click("Create optimization data");
			Host.choose(created);
		});
		Workbook wb = WorkbookFactory.create(created);
		File filled = optimized(wb);
		// Reopens the model file and re-inits the plug-in, so the expansion has to work from the
		// workbook written before the restart.
		start();
		String output = Host.output(plugin::RhpPluginInvokeItem, () -> {
			Host.click("Expand optimized result");
			Host.choose(filled);
		});
		assertTrue(output.contains("Your model has been expanded succesfully"), output);
		assertNotNull(project.findNestedElementRecursive("Expanded", "Package"));
	}

	@Test
	void menuItemAndTriggerGreet() throws Throwable {
		String output = Host.output(() -> {
			plugin.OnMenuItemSelect("Concise");
			plugin.OnTrigger("onSave");
		}, () -> { });
		assertEquals("Hello world from ConcisePlugin.OnMenuItemSelect Concise\n Selected element name is: Network\n"
				+ "Hello world from ConcisePlugin.OnTrigger onSave\n", output);
	}

	@Test
	void mainShowsTheOptionsDialog() throws Throwable {
		String output = Host.output(() -> ConcisePlugin.main(new String[0]), () -> {
			// Waits for the options dialog by its title and disposes it on the event thread, which
			// lets main finish.
			JDialog dialog = Host.await(JDialog.class, d -> "Optimization options".equals(d.getTitle()));
			SwingUtilities.invokeAndWait(dialog::dispose);
		});
		assertTrue(output.contains("visited structure: \nNothing to do\n"), output);
	}

	@Test
	void checkIntegrityReportsAnUntypedInstance() {
		IRPModelElement loose = project.findNestedElementRecursive("Network", "Class").addNewAggr("Part", "loose");
		// Gives the untyped part a stereotype looked up by GUID in the sample model.
		loose.setStereotype((IRPStereotype) project.findElementByGUID("GUID cf2da6e3-cbb4-4dd0-9969-bc4c630c6734"));
		assertTrue(new ConciseModel(APP).checkIntegrity(true).contains("This Instance has no sufficient definitions for optimization"));
	}
}
