/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** The guard of a transition. */
public class RPGuard extends RPAction implements IRPGuard {
	RPGuard(String body) {
		super("Guard", body);
	}
}
