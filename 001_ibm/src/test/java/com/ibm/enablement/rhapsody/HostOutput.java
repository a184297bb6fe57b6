package com.ibm.enablement.rhapsody;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** What a start of the plug-in prints to the host's output window (standard output in the stand-in). */
public final class HostOutput {
	public interface Start {
		void run() throws Throwable;
	}

	public static String of(Start start) throws Throwable {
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
}
