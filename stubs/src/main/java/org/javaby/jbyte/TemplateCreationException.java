// Stand-in for the JByte template engine's exception (see README.md).
package org.javaby.jbyte;

/**
 * Stand-in for the JByte template engine's exception (not served by any registry; see README.md):
 * the template text has a block without its end, or an end without its block.
 */
public class TemplateCreationException extends Exception {

	public TemplateCreationException(String message) {
		super(message);
	}
}
