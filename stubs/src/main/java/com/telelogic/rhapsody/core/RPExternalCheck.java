/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/** A check of Check Model: connect() registers it, and Check Model calls check() on the elements of its metaclasses. */
public abstract class RPExternalCheck {
	private RPExternalCheckRegistry registry;

	public RPExternalCheck() {
	}

	public abstract boolean check(IRPModelElement elementToCheck, IRPCollection failedElements);

	public abstract boolean getCompleteness();

	public abstract String getDomain();

	public abstract String getMetaclasses();

	public abstract String getName();

	public abstract String getSeverity();

	public abstract boolean getShouldCallFromCG();

	public void doExit() {
	}

	public void connect(IRPExternalCheckRegistry registry) {
		this.registry = (RPExternalCheckRegistry) registry;
		this.registry.checks.add(this);
	}

	public void disconnect() {
		if (registry != null)
			registry.checks.remove(this);
		registry = null;
	}

	/** Whether getMetaclasses() names the element's metaclass or new term, case ignored. */
	boolean appliesTo(IRPModelElement element) {
		for (String metaclass : getMetaclasses().split(","))
			if (metaclass.trim().equalsIgnoreCase(element.getMetaClass())
					|| metaclass.trim().equalsIgnoreCase(element.getUserDefinedMetaClass()))
				return true;
		return false;
	}
}
