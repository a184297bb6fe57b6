package com.ibm.rhapsody.updm.andyl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Finds elements of an XML document by name; a reader of no document finds nothing. */
public class XML_Reader {
	private final Document document;

	XML_Reader(Document document) {
		this.document = document;
	}

	/** The first element of that name in the document, or null. */
	public Element getNodeByName(String tagName) {
		return document == null ? null : first(document.getElementsByTagName(tagName));
	}

	/** The first element of that name below the parent, or null (also for no parent). */
	public Element getNodeByName(String tagName, Element parent) {
		return parent == null ? null : first(parent.getElementsByTagName(tagName));
	}

	private static Element first(NodeList nodes) {
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}
}
