/*
 * Builds a container that lists counter measure statements as its members.
 */
package org.ralvabex.device;

import java.util.Iterator;

public class SR_Container extends TemplateAbs {

	int counter = 0;
	
	public SR_Container( int counter ) {
		this.counter = counter;
	}

	public void createTemplate() {

		// Items are built in list order, and each one advances the shared measure index, so item k
		// reads the k-th measure. A counter of 0 gives a container with no members.
		TemplateAbs t[] = new TemplateAbs[counter];
		for( int j = 0; j < counter; j++ ) {
			t[j] = new SR_StatementMeasureItem();
		}

		addChilds(t);
		
		Iterator i = childTemplates.iterator();
		
		while( i.hasNext() ){
			 ((SR_StatementMeasureItem)i.next()).createTemplate();
		}

		String ownProp[] = new String[t.length];

		String s1 = "\n<rscdfs:member rdf:resource=\"";
		String s2 = "\"/>";
		String s3 = "";
		for( int k = 0; k < ownProp.length; k++ ) {
			ownProp[k] = t[k].ownProperties.getProperty("about");
			s3 += s1; s3 += ownProp[k]; s3 += s2;
		}

		// Numbered after all its items, e.g. items that leave id at 30 give
		// &device;StateContainer31.
		this.about = new StringBuffer("&device;StateContainer").append(RootRSCDFDocument.id+=1).toString();
		
		templateContext = new StringBuffer().
		append("\n<rscdfs:SR_Container rdf:about=\"").append(about).append("\">").append(s3)
		.append("\n</rscdfs:SR_Container>\n").toString();

		ownProperties.setProperty("about", about);
	}
}
