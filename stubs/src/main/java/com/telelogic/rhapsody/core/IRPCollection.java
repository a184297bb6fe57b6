/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.List;

/** Items are indexed from 1 to getCount(). */
public interface IRPCollection {
	void addItem(IRPModelElement element);
	int getCount();
	Object getItem(int index);
	void setModelElement(int index, IRPModelElement element);
	void setSize(int size);
	void setString(int index, String value);
	@SuppressWarnings("rawtypes")
	List toList();
}
