/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A comment; the elements it is anchored to are kept under "anchoredTo". */
public class RPComment extends RPModelElement implements IRPComment {
	RPComment(String name) {
		super("Comment", name);
	}

	public IRPCollection getAnchoredByMe() {
		return new RPCollection(list("anchoredTo"));
	}
}
