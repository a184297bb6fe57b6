package com.ibm.enablement.rhapsody;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.telelogic.rhapsody.core.RhapsodyAppServer;

class SAIC_DE_Toolkit_VersionInfoTest {
	private static final String NOTES = "Thank you for using Example Corp's DE Toolkit Profile\n"
			+ "Version 2.7 released on 07/01/2024\n"
			+ "To configure the Validation Rules, select Tools->Check Model->Configure..\n"
			+ "To run the Validation Rules, select Tools->Check Model->DefaultConfig\n";

	interface Start {
		void run() throws Throwable;
	}

	private static String output(Start start) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			start.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	@Test
	void hostMenuItemPrintsTheVersionNotes() throws Throwable {
		assertEquals(NOTES, output(() -> RhapsodyAppServer.main(
				new String[] { SAIC_DE_Toolkit_VersionInfo.class.getName(), "DE Toolkit Version" })));
	}

	@Test
	void mainPrintsTheVersionNotes() throws Throwable {
		assertEquals(NOTES, output(() -> SAIC_DE_Toolkit_VersionInfo.main(new String[0])));
	}
}
