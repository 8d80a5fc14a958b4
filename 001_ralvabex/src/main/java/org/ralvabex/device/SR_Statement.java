/*
 * Builds the top statement that links the device subject to a state container of counter measure
 * items and to a filter context.
 */
package org.ralvabex.device;

public class SR_Statement extends TemplateAbs {

   private int counter;
	
   public SR_Statement( int i ) {
	 counter = i;  
   }

	public void createTemplate() {
		// With counter above zero, the items register the shared time statement first, so the
		// context chain built second only reuses it.
		TemplateAbs t[] = { new SR_Container( counter ), new Context_SR_Container() };
		addChilds(t);
		((SR_Container) childTemplates.get(0)).createTemplate();
		((Context_SR_Container) childTemplates.get(1)).createTemplate();

		 // Example: id 80 gives &device;StateStatement81.
		 about = new StringBuffer("&device;StateStatement").append(RootRSCDFDocument.id+=1).toString();

		 String resource = t[0].ownProperties.getProperty("about");
		 String context = t[1].ownProperties.getProperty("about");

		 templateContext = new StringBuffer()
		.append("\n<rscdfs:SR_Statement rdf:about=\"").append(about).append("\">")
		.append("\n<rdf:subject rdf:resource=\"&device;123456XZ24\"/>")
		.append("\n<rscdfs:predicate rdf:resource=\"&ontoContainer;devicePhysicalState").append("\"/>")
		.append("\n<rdf:object rdf:resource=\"").append(resource).append("\"/>")
		.append("\n<rscdfs:trueInContext rdf:resource=\"").append(context).append("\"/>")
		.append("\n</rscdfs:SR_Statement>\n").toString();
	}
}
