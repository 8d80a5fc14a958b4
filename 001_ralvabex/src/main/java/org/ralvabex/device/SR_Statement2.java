/*
 * Builds a statement that places the current measure's sensor in the world environment, naming the
 * sensor from the wrapper's sensor id.
 */
package org.ralvabex.device;

public class SR_Statement2 extends TemplateAbs {

	// <rscdfs:SR_Statement rdf:about="&device;contextStatement1sensorID">
	// <rdf:subject rdf:resource="&device;SensorID1instance"/>
	// <rscdfs:predicate rdf:resource="&ontoPartOf;devicePartOfWorld"/>
	// <rdf:object rdf:resource="&device;WorldEnvironment"/>
	// </rscdfs:SR_Statement>

	public void createTemplate() {
		// Example: id 9 gives &device;contextStatement10sensorID.
		about = new StringBuffer("&device;contextStatement").append(
				RootRSCDFDocument.id += 1).append("sensorID").toString();

		// The sensor id is escaped because it lands inside a double-quoted attribute, e.g. sensor
		// id 7 yields &device;Sensor7instance.
		templateContext = new StringBuffer()
				.append("\n<rscdfs:SR_Statement rdf:about=\"").append(about)
				.append("\">")
				.append("\n<rdf:subject rdf:resource=\"&device;Sensor")
				.append(escapeXml(String.valueOf(RootRSCDFDocument.sw.getSensorID()))).append("instance\"/>")
				.append("\n<rscdfs:predicate rdf:resource=\"&ontoPartOf;devicePartOfWorld")
				.append("\"/>")
				.append("\n<rdf:object rdf:resource=\"&device;WorldEnvironment\"/>")
				.append("\n</rscdfs:SR_Statement>\n").toString();

		// ContextSR_Container reads this value as one of its two members.
		ownProperties.setProperty("about", about);
	}

	/**
	 * Same five-character escaping as in NumericalValue; without it, a quote would close the
	 * rdf:resource attribute early.
	 */
	private static String escapeXml(String s) {
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
