/*
 * Runs the plug-in's entry point with "--check" through the server's main, capturing the printed
 * report. It does this once on a project built in code and once on a sample model file, then
 * asserts on lines of that report.
 */
package com.ibm.rhapsody.validationrules;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testkit.Host;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.RPApplication;
import com.telelogic.rhapsody.core.RPModelElement;
import com.telelogic.rhapsody.core.RPProject;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

class Plugin_ValidationRulesTest {

	@Test
	void checkModelRunsTheRegisteredChecksAndReportsFailures() throws Throwable {
		RPProject project = new RPProject("Checks");
		// Makes "Block" a new term of Class in a SysML profile, so the design package can hold
		// Block elements.
		RPModelElement block = (RPModelElement) project.addNewAggr("Profile", "SysML").addNewAggr("Stereotype", "Block");
		block.set("isNewTerm", 1);
		block.set("ofMetaClass", "Class");
		IRPPackage design = project.addPackage("Design");
		design.addNewAggr("Block", "Engine");
		// A default-style name, which the name check is expected to fail while passing Engine.
		design.addNewAggr("Block", "block_1");

		String report = Host.output(() -> RhapsodyAppServer.main(
				new String[] { Plugin_ValidationRules.class.getName(), "--check" }));

		String blockName = "Check Model: BLOCKNAME: All Blocks must be named and cannot use the default name.";
		assertTrue(report.contains(blockName + " FAILED on Design::block_1\n"), report);
		assertFalse(report.contains(blockName + " FAILED on Design::Engine\n"), report);
		// The report must end with the summary line of three counts; (?s) lets .* cross the
		// earlier newlines.
		assertTrue(report.matches("(?s).*\nCheck Model: \\d+ checks run, \\d+ passed, \\d+ failed\n"), report);
	}

	@Test
	void checkModelOnTheSampleGivesEveryCheckAVerdict() throws Throwable {
		((RPApplication) RhapsodyAppServer.getActiveRhapsodyApplication()).openModel("../stubs/models/Validation.xml");

		String report = Host.output(() -> RhapsodyAppServer.main(
				new String[] { Plugin_ValidationRules.class.getName(), "--check" }));

		// " threw " marks a check that raised an exception, and no check may do so on the sample.
		assertFalse(report.contains(" threw "), report);
		assertTrue(report.contains(" FAILED on Design::fuelFlow\n"), report);
	}
}
