/*
 * Checks that the version notes come out the same whether the host's main is launched with this
 * class's name and the menu label "DE Toolkit Version", or the class's own main runs with no
 * arguments. The comparison is exact, so each line's trailing newline must match too.
 */
package com.ibm.enablement.rhapsody;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import testkit.Host;

import com.telelogic.rhapsody.core.RhapsodyAppServer;

class SAIC_DE_Toolkit_VersionInfoTest {
	private static final String NOTES = "Thank you for using Example Corp's DE Toolkit Profile\n"
			+ "Version 2.7 released on 07/01/2024\n"
			+ "To configure the Validation Rules, select Tools->Check Model->Configure..\n"
			+ "To run the Validation Rules, select Tools->Check Model->DefaultConfig\n";

	@Test
	void hostMenuItemPrintsTheVersionNotes() throws Throwable {
		assertEquals(NOTES, Host.output(() -> RhapsodyAppServer.main(
				new String[] { SAIC_DE_Toolkit_VersionInfo.class.getName(), "DE Toolkit Version" })));
	}

	@Test
	void mainPrintsTheVersionNotes() throws Throwable {
		assertEquals(NOTES, Host.output(() -> SAIC_DE_Toolkit_VersionInfo.main(new String[0])));
	}
}
