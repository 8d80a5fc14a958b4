package org.ralvabex.device;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses the device state XML once; names are kept as written, prefix included, so that
 * StateConceptWraper can match "st:State".
 */
public class DOMDocument {

	private Document domDocument;

	/**
	 * Text that is not well-formed XML throws IllegalArgumentException.
	 */
	public DOMDocument(String xml) {
		try {
			domDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot parse the state XML: " + e.getMessage(), e);
		}
	}

	public Document getDomDocument() {
		return domDocument;
	}
}
