/*
 * Builds a context container whose only member is the document's shared time statement. It creates
 * that statement and registers it in sController if no container has done so yet; otherwise it
 * reuses the registered one.
 */
package org.ralvabex.device;

public class Context_SR_Container1 extends TemplateAbs {

	public void createTemplate() {
		if( RootRSCDFDocument.sController.getSR_StatementTime() == null )
		{
			childTemplates.add(new SR_StatementTime());
	        ((SR_StatementTime)childTemplates.get(0)).createTemplate();
	        RootRSCDFDocument.sController.putSR_StatementTime( ((SR_StatementTime)childTemplates.get(0)) );
		}
		else
		{
			childTemplates.add( RootRSCDFDocument.sController.getSR_StatementTime() );
		}

		 about = new StringBuffer("&device;FilterStatementContextContainer").append(RootRSCDFDocument.id+=1).toString();
		

		 // Read from the shared statement, so every container that points at the time statement
		 // references the same about value.
		 String source = ((SR_StatementTime) childTemplates.get(0)).ownProperties.getProperty("about");

        templateContext = new StringBuffer()
		.append("\n<rscdfs:Context_SR_Container rdf:about=\"").append(about).append("\">")
		.append("\n<rscdfs:member rdf:resource=\"").append(source).append("\"/>")
		.append("\n</rscdfs:Context_SR_Container>\n").toString();

		ownProperties.setProperty("about", about);
	}
}
