/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPControlledFile extends RPModelElement implements IRPControlledFile {
	RPControlledFile(String name) {
		super("ControlledFile", name);
	}
}
