/*
 * Builds an RDF context container with two members: the shared time statement and a statement that
 * places the current sensor in the world. The time statement sits at index 0 and the SR_Statement2
 * at index 1, and both are built before this container takes its own id, so both about values are
 * ready when the member lines are written.
 */
package org.ralvabex.device;

public class ContextSR_Container extends TemplateAbs {

	/**
	 * One SR_StatementTime is shared per document through sController: the first container builds
	 * and registers it, later ones reuse it. Index 0 is always that statement.
	 */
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
		childTemplates.add(new SR_Statement2());
		
		 ((SR_Statement2) childTemplates.get(1)).createTemplate();
		
		 
		
		 String res = ((SR_Statement2) childTemplates.get(1)).ownProperties.getProperty("about");
		

		 // Takes a fresh number from the shared counter after the children have taken theirs, e.g.
		 // id 57 gives &device;container58temp.
		 about = new StringBuffer("&device;container").append(RootRSCDFDocument.id+=1).append("temp").toString();
		 
		 
		
		 
		 
		
		 
		 String resource = ((SR_StatementTime) childTemplates.get(0)).ownProperties.getProperty("about"); 

         templateContext = new StringBuffer()
		.append("\n<rscdfs:Context_SR_Container rdf:about=\"").append(about).append("\">")
		.append("\n<rscdfs:member rdf:resource=\"").append(res).append("\"/>")
		.append("\n<rscdfs:member rdf:resource=\"").append(resource).append("\"/>")
		.append("\n</rscdfs:Context_SR_Container>\n").toString();

		// Published here so that the owning measure statement can reference this container.
		ownProperties.setProperty("about", about);
	}
}
