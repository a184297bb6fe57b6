/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

import java.util.ArrayList;
import java.util.List;

public class RPCollection implements IRPCollection {
	private final List<Object> items = new ArrayList<>();

	public RPCollection() {
	}

	RPCollection(List<?> items) {
		this.items.addAll(items);
	}

	public void addItem(IRPModelElement item) {
		items.add(item);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int index) {
		return index >= 1 && index <= items.size() ? items.get(index - 1) : null;
	}

	public void setModelElement(int index, IRPModelElement item) {
		items.set(index - 1, item);
	}

	public void setSize(int size) {
		while (items.size() < size)
			items.add(null);
		while (items.size() > size)
			items.remove(items.size() - 1);
	}

	public void setString(int index, String item) {
		items.set(index - 1, item);
	}

	@SuppressWarnings("rawtypes")
	public List toList() {
		return new ArrayList<>(items);
	}
}
