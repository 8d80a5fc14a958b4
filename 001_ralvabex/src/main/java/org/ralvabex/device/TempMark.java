/*
 * Builds the RDF/XML fragment for a time mark whose value is the string from
 * RootRSCDFDocument.sw.getTempMark(), read once when createTemplate runs.
 */
package org.ralvabex.device;

public class TempMark extends TemplateAbs {

    // Template implementation
    public void createTemplate() {

        // Example: with RootRSCDFDocument.id at 7, id becomes 8 and about is
        // "&device;WorldEnvironmentTime8".
        about = new StringBuffer("&device;").append("WorldEnvironmentTime").append(++RootRSCDFDocument.id).toString();

        this.templateContext
            = new StringBuffer("\n<ontoTempMark:TempTempMark rdf:about=\"")
            .append(this.about)
            .append("\">")
            .append("\n<rscdfs:value>")
            .append(RootRSCDFDocument.sw.getTempMark())
            .append("</rscdfs:value>")
            .append("\n<rscdfs:unit rdf:resource=\"&ontoMeasurementUnit;XMLSchemaDateTime\"/>")
            .append("\n</ontoTempMark:TempTempMark>\n")
            .toString();
        // add to Smart Device controller
        statementController.putTempMark(this);
        // SR_StatementTime reads this "about" value as its statement object.
        this.ownProperties.setProperty("about", this.about);
    }
}
