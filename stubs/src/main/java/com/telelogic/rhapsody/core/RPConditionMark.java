/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

public class RPConditionMark extends RPMessage implements IRPConditionMark {
	RPConditionMark(String name) {
		super("ConditionMark", name);
	}
}
