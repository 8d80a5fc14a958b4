/*
 * Builds the RDF/XML fragment for a statement saying that the world environment's sysTime is the
 * current time mark. The mark is shared through RootRSCDFDocument.sController, which creates,
 * fills and registers it on first use, and the mark's "about" becomes the statement object.
 */
package org.ralvabex.device;

public class SR_StatementTime extends TemplateAbs {

    // Template implementation
    public void createTemplate() {
        if (RootRSCDFDocument.sController.getTempMark() == null) {
            childTemplates.add(new TempMark());
            ((TempMark) childTemplates.get(0)).createTemplate();
            RootRSCDFDocument.sController.putTempMark((TempMark) childTemplates.get(0));
        } else {
            childTemplates.add(RootRSCDFDocument.sController.getTempMark());
        }

        // Example: with RootRSCDFDocument.id at 4 and a mark already registered, id becomes 5 and
        // about is "&device;contextStatement5.time". On first use the TempMark takes 5 and this
        // statement gets 6.
        about = new StringBuffer("&device;").append("contextStatement").append(++RootRSCDFDocument.id).append(".time").toString();

        object = ((TempMark) this.childTemplates.get(0)).ownProperties.getProperty("about");

        this.templateContext
                = new StringBuffer("\n<rscdfs:SR_Statement rdf:about=\"")
                .append(this.about)
                .append("\">")
                .append("\n<rdf:subject rdf:resource=\"&device;WorldEnvironment\"/>")
                .append("\n<rscdfs:predicate rdf:resource=\"&rscdfs;sysTime\"/>")
                .append("\n<rdf:object rdf:resource=\"")
                .append(this.object)
                .append("\"/>")
                .append("\n</rscdfs:SR_Statement>\n")
                .toString();
        this.ownProperties.setProperty("about", this.about);
    }
}
