package org.ralvabex.device;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtils {

	/**
	 * The first child element of node named name, or null if there is none.
	 */
	public static Node findSubNode(String name, Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The attribute's value, or null if the element has no such attribute.
	 */
	public static String getAttributeValue(Element element, String name) {
		Attr attr = element.getAttributeNode(name);
		return attr == null ? null : attr.getValue();
	}
}
