// Stand-in for the JByte template engine (see README.md).
package org.javaby.jbyte;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the JByte template engine (not served by any registry; see README.md).
 * <p>
 * Syntax: <code>${name}</code> is a variable; <code>&lt;!-- BEGIN name --&gt;</code> ...
 * <code>&lt;!-- END name --&gt;</code> is a block, and blocks nest. A block's text appears only
 * where it is appended, once per append; variables never set and blocks never appended come out
 * empty.
 */
public class Template {

	private static final Pattern TOKEN = Pattern
			.compile("\\$\\{(\\w+)\\}|<!--\\s*(BEGIN|END)\\s+(\\w+)\\s*-->");

	/** Literal text (String) and the places of variables and blocks (Slot), in order. */
	private final List<Object> parts = new ArrayList<Object>();

	private final Map<String, String> values = new HashMap<String, String>();

	private final Map<String, Template> blocks = new HashMap<String, Template>();

	private final Map<String, StringBuilder> appended = new HashMap<String, StringBuilder>();

	public Template(BufferedReader reader) throws IOException, TemplateCreationException {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		for (int n; (n = reader.read(buffer)) != -1;) {
			text.append(buffer, 0, n);
		}
		parse(text.toString(), TOKEN.matcher(text), 0, null);
	}

	private Template() {
	}

	/**
	 * Reads parts from position from up to the END of blockName (to the end of the text for the
	 * whole template) and returns the position after it.
	 */
	private int parse(String text, Matcher matcher, int from, String blockName) throws TemplateCreationException {
		int position = from;
		while (matcher.find()) {
			parts.add(text.substring(position, matcher.start()));
			position = matcher.end();
			String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(3);
			if (matcher.group(1) != null) {
				parts.add(new Slot(name, false));
			} else if (matcher.group(2).equals("BEGIN")) {
				Template block = new Template();
				position = block.parse(text, matcher, position, name);
				blocks.put(name, block);
				parts.add(new Slot(name, true));
			} else if (name.equals(blockName)) {
				return position;
			} else {
				throw new TemplateCreationException("END " + name + " without its BEGIN");
			}
		}
		if (blockName != null) {
			throw new TemplateCreationException("BEGIN " + blockName + " without its END");
		}
		parts.add(text.substring(position));
		return position;
	}

	public void set(String name, Object value) {
		values.put(name, String.valueOf(value));
	}

	/**
	 * The block of that name directly inside this template, or null if there is none.
	 */
	public Template get(String name) {
		return blocks.get(name);
	}

	/**
	 * Adds the block's text as it stands now at the place of the block of that name.
	 */
	public void append(String name, Template block) {
		StringBuilder text = appended.get(name);
		if (text == null) {
			text = new StringBuilder();
			appended.put(name, text);
		}
		text.append(block.toString());
	}

	public String toString() {
		StringBuilder out = new StringBuilder();
		for (Object part : parts) {
			if (part instanceof Slot) {
				Slot slot = (Slot) part;
				Object text = slot.block ? appended.get(slot.name) : values.get(slot.name);
				out.append(text == null ? "" : text);
			} else {
				out.append(part);
			}
		}
		return out.toString();
	}

	private static class Slot {
		final String name;
		final boolean block;

		Slot(String name, boolean block) {
			this.name = name;
			this.block = block;
		}
	}
}
