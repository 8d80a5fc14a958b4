/*
 * Builds a context container whose single member is an SR_Statement1, which is built first so that
 * its about value exists when the member line is written.
 */
package org.ralvabex.device;

public class Context_SR_Container extends TemplateAbs {

	public void createTemplate() {
		TemplateAbs t[] = { new SR_Statement1() };
		addChilds(t);
		 ((SR_Statement1)childTemplates.get(0)).createTemplate();

		 // Example: id 20 gives &device;StateFilterContainer21.
		 about = new StringBuffer("&device;StateFilterContainer").append(RootRSCDFDocument.id+=1).toString();

		 String source = t[0].ownProperties.getProperty("about");

        templateContext = new StringBuffer()
		.append("\n<rscdfs:Context_SR_Container rdf:about=\"").append(about).append("\">")
		.append("\n<rscdfs:member rdf:resource=\"").append(source).append("\"/>")
		.append("\n</rscdfs:Context_SR_Container>\n").toString();

		ownProperties.setProperty("about", about);
	}
}
