/*
 * Builds an RDF numerical value from the measure currently selected in the shared
 * StateConceptWraper. It reads the measure index but does not move it; SR_StatementMeasureItem
 * advances the index after this value and its sibling context are built.
 */
package org.ralvabex.device;

public class NumericalValue extends TemplateAbs {

	public void createTemplate() {
	/*<rscdfs:NumericalValue rdf:about="&device;numValue1">
		<rscdfs:value>30</rscdfs:value>
		<rscdfs:unit rdf:resource="&ontoMeasurementUnit;Celsius"/>
		</rscdfs:NumericalValue>*/

		about = new StringBuffer("&device;numValue").append(RootRSCDFDocument.id+=1).toString();

		// Example: id 5 yields &device;numValue6. Only the value text is escaped; the unit local
		// name goes into the attribute unchanged.
		templateContext = new StringBuffer()
		.append("\n<rscdfs:NumericalValue rdf:about=\"").append(about).append("\">")
		.append("\n<rscdfs:value>").append( escapeXml( String.valueOf( RootRSCDFDocument.sw.getMeasureValue() ) ) ).append("</rscdfs:value>")
		.append("\n<rscdfs:unit rdf:resource=\"&ontoMeasurementUnit;").append( RootRSCDFDocument.sw.getMeasureType() ).append("\"/>")
		.append("\n</rscdfs:NumericalValue>\n").toString();
        
		ownProperties.setProperty("about", about);
	}

	/**
	 * Escapes the five XML special characters, e.g. a<b becomes a&lt;b.
	 */
	private static String escapeXml( String s ) {
		StringBuffer buf = new StringBuffer( s.length() );
		for( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt(i);
			switch( c ) {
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
