package com.ibm.rhapsody.updm.andyl;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.RhapsodyAppServer;

/**
 * Helpers the UAF plug-ins share: reports to the host's output window and readable element names.
 */
public class CommonUAFTools {

	/** Writes one line to the host's output window. */
	public static void reportInRhapsody(String msg) {
		RhapsodyAppServer.getActiveRhapsodyApplication().writeToOutputWindow("Log", msg + "\n");
	}

	/** Writes a line that stands out, with a blank line before and/or after it. */
	public static void reportInRhapsody(String msg, boolean blankLineBefore, boolean blankLineAfter) {
		reportInRhapsody((blankLineBefore ? "\n" : "") + msg + (blankLineAfter ? "\n" : ""));
	}

	/** Writes the prefix, the element's full name and the suffix on one line; the element may be null. */
	public static void reportInRhapsody(String prefix, IRPModelElement elt, String suffix) {
		reportInRhapsody(prefix + " " + getFullName(elt) + suffix);
	}

	/** A dependency from source to target carrying the project's new-term stereotype of that name. */
	public static IRPDependency createDependency(IRPModelElement source, IRPModelElement target, String stereotypeName) {
		IRPModelElement stereotype = RhapsodyAppServer.getActiveRhapsodyApplication().activeProject()
				.findNestedElementRecursive(stereotypeName, "Stereotype");
		if (stereotype == null)
			throw new IllegalArgumentException("No stereotype " + stereotypeName + " in the project");
		IRPDependency dependency = source.addDependencyTo(target);
		dependency.setStereotype((IRPStereotype) stereotype);
		return dependency;
	}

	/** The first owner of the element, going up, whose metaclass is one of the comma-separated names, or null. */
	public static IRPModelElement getOwner(IRPModelElement e, String metaClasses) {
		for (IRPModelElement owner = e.getOwner(); owner != null; owner = owner.getOwner())
			for (String metaClass : metaClasses.split(","))
				if (metaClass.trim().equals(owner.getMetaClass()))
					return owner;
		return null;
	}

	/** A reader of the XML file at that path; when the file can't be read it is reported, and the reader finds nothing. */
	public static XML_Reader getXMLReader(String path, IRPApplication app) {
		try {
			return new XML_Reader(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)));
		} catch (Exception e) {
			app.writeToOutputWindow("Log", "Cannot read XML file " + path + ": " + e.getMessage() + "\n");
			return new XML_Reader(null);
		}
	}

	/** The element's metaclass and its path of names below the project, e.g. "Class Design::Engine". */
	public static String getFullName(IRPModelElement e) {
		if (e == null)
			return "<no element>";
		String path = e.getName();
		for (IRPModelElement owner = e.getOwner(); owner != null && !(owner instanceof IRPProject); owner = owner.getOwner())
			path = owner.getName() + "::" + path;
		return e.getUserDefinedMetaClass() + " " + path;
	}
}
