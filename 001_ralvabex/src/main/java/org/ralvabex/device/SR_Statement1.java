/*
 * Builds a statement with no object whose trueInContext points at a Context_SR_Container1, which
 * is built first so that its about value can be read.
 */
package org.ralvabex.device;

public class SR_Statement1 extends TemplateAbs {

	public void createTemplate() {
		TemplateAbs t[] = { new Context_SR_Container1() };
		addChilds(t);
		((Context_SR_Container1) childTemplates.get(0)).createTemplate();

		 // Example: id 12 gives &device;stateFilterStatement13.
		 about = new StringBuffer("&device;stateFilterStatement").append(RootRSCDFDocument.id+=1).toString();

		 String resource = t[0].ownProperties.getProperty("about");

		 templateContext = new StringBuffer()
		.append("\n<rscdfs:SR_Statement rdf:about=\"").append(about).append("\">")
		.append("\n<rdf:subject rdf:resource=\"&device;123456XZ24\"/>")
		.append("\n<rscdfs:predicate rdf:resource=\"&rscdfs;devicePhysicalMeasurement\"/>")
		.append("\n<rscdfs:trueInContext rdf:resource=\"").append(resource).append("\"/>")
		.append("\n</rscdfs:SR_Statement>\n").toString();
        
		// Context_SR_Container reads this value as its member.
		ownProperties.setProperty("about", about);
	}
}
