/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPExternalCheckRegistry implements IRPExternalCheckRegistry {
	final List<RPExternalCheck> checks = new ArrayList<>();
}
