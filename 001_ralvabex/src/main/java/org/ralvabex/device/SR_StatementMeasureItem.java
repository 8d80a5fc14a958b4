/*
 * Builds one measure statement from the wrapper's current measure, with a numerical value as its
 * object and a context container, then moves the wrapper on to the next measure.
 */
package org.ralvabex.device;

public class SR_StatementMeasureItem extends TemplateAbs {

	public void createTemplate() {
		TemplateAbs t[] = { new NumericalValue(), new ContextSR_Container() };
		addChilds(t);
		((NumericalValue) childTemplates.get(0)).createTemplate();
		((ContextSR_Container) childTemplates.get(1)).createTemplate();

		 about = new StringBuffer("&device;statement").append(RootRSCDFDocument.id+=1).toString();

		 String resource = ((NumericalValue)childTemplates.get(0)).ownProperties.getProperty("about");
		 String context = ((ContextSR_Container)childTemplates.get(1)).ownProperties.getProperty("about");
		 
		 templateContext = new StringBuffer()
		.append("\n<rscdfs:SR_Statement rdf:about=\"").append(about).append("\">")
		.append("\n<rdf:subject rdf:resource=\"&device;123456XZ24\"/>")
		.append("\n<rscdfs:predicate rdf:resource=\"&ontoMeasurement;").append( RootRSCDFDocument.sw.getMeasureKind() ).append("\"/>")
		.append("\n<rdf:object rdf:resource=\"").append(resource).append("\"/>")
		.append("\n<rscdfs:trueInContext rdf:resource=\"").append(context).append("\"/>")
		.append("\n</rscdfs:SR_Statement>\n").toString();
        
		// The index moves only after the value, the context and the predicate have all read the
		// current measure; moving it earlier would pair one measure's value with the next
		// measure's kind.
		int mes = RootRSCDFDocument.sw.getCurrentMeasureIndex();
		mes++;
		
		RootRSCDFDocument.sw.setCurrentMeasureIndex( mes );
		ownProperties.setProperty("about", about);
	}
}
