/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPActor extends RPClassifier implements IRPActor {
	RPActor(String name) {
		super("Actor", name);
	}
}
