/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** What the host hands to the checks so that they can connect to Check Model. */
public interface IRPExternalCheckRegistry {
}
