/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPHyperLink extends RPModelElement implements IRPHyperLink {
	RPHyperLink(String name) {
		super("HyperLink", name);
	}

	public String getURL() {
		return text("url");
	}
}
