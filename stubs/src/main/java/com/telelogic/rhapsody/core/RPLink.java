/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * A link (connector) between two instances ("from", "to"), through ports when "fromPort" /
 * "toPort" are set; a port with no instance ("from" null) belongs to the link's owner.
 */
public class RPLink extends RPUnit implements IRPLink {
	RPLink(String name) {
		super("Link", name);
	}

	static RPLink between(IRPInstance from, IRPInstance to, IRPRelation relation, IRPInstance fromPort, IRPInstance toPort) {
		RPLink link = new RPLink("");
		link.set("from", from);
		link.set("to", to);
		link.set("instantiates", relation);
		link.set("fromPort", fromPort);
		link.set("toPort", toPort);
		return link;
	}

	public String getEnd1Name() {
		return text("end1Name");
	}

	public String getEnd2Name() {
		return text("end2Name");
	}

	public void setEnd1Name(String name) {
		set("end1Name", name);
	}

	public void setEnd2Name(String name) {
		set("end2Name", name);
	}

	public IRPInstance getFrom() {
		return get("from");
	}

	public IRPInstance getTo() {
		return get("to");
	}

	/** The port at that end where there is one, else the instance. */
	public IRPModelElement getFromElement() {
		return values.get("fromPort") != null ? get("fromPort") : getFrom();
	}

	public IRPModelElement getToElement() {
		return values.get("toPort") != null ? get("toPort") : getTo();
	}

	public IRPPort getFromPort() {
		return values.get("fromPort") instanceof IRPPort ? get("fromPort") : null;
	}

	public IRPPort getToPort() {
		return values.get("toPort") instanceof IRPPort ? get("toPort") : null;
	}

	public IRPSysMLPort getFromSysMLPort() {
		return values.get("fromPort") instanceof IRPSysMLPort ? get("fromPort") : null;
	}

	public IRPSysMLPort getToSysMLPort() {
		return values.get("toPort") instanceof IRPSysMLPort ? get("toPort") : null;
	}

	public IRPRelation getInstantiates() {
		return get("instantiates");
	}
}
