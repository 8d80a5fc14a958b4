/*
 * Turns one input XML string into an RDF/XML document collected in the static OUTPUT string. The
 * constructor parses the input and publishes the measure wrapper and a fresh StatementController
 * in static fields for the template classes. It points the wrapper at the first state and the
 * first measure, appends the header, runs the Statement build, and appends the closing tag.
 * Callers must set id and clear OUTPUT beforehand, because the constructor only appends.
 */
package org.ralvabex.device;

public class RootRSCDFDocument {
	
	public static StateConceptWraper sw;
	
	public RootRSCDFDocument( String input ) {
	
	domDocument = new DOMDocument(input);
		
	// sw and sController are static so nested templates can reach them; each new document replaces
	// both.
	sw = new StateConceptWraper( domDocument );
	
    sController = new StatementController();
    
    // Only the first state concept's measurement count sets how many measure statements are
    // requested.
    int index = ((StateConcept)sw.stateConceptList.get(0)).getMeasurementAmount();
    
    sw.setCurrentStateIndex(0);
    
    sw.setCurrentMeasureIndex(0);
	
	// Instance field initializers run before this constructor body, so xmlHead and xmlTail are
	// already set here.
	OUTPUT += xmlHead;
    st = new Statement();
    
    st.preCreateStatement();
    st.createStatement( index );
    st.printStatement();
    
   	OUTPUT += xmlTail;
    }

	public static String OUTPUT = "";
	
	public DOMDocument domDocument;
	
	public org.w3c.dom.Document document;
	
	public Statement st;
	
	public static StatementController sController;
	
	private String xmlTail = "</rdf:RDF>";
	
	/**
	 * Declares the entities, such as &device;, that prefix every about value, so those references
	 * resolve when the output is parsed.
	 */
	private String xmlHead = "<?xml version=\"1.0\"?>\n"
		+"<!DOCTYPE rdf:RDF [\n"
		+"<!ENTITY rdf 'http://www.w3.org/1999/02/22-rdf-syntax-ns#'>\n"
		+"<!ENTITY rdfs 'http://www.w3.org/2000/01/rdf-schema#'>\n"
		+"<!ENTITY rscdfs 'http://ontology.example/rscdfs/0.3/rscdfs#'>\n"
		+"<!ENTITY ontoMeasurement 'http://ontology.example/rscdfs/0.3/ontologies/measurementOntology#'>\n"
		+"<!ENTITY ontoEnumerativeValue 'http://ontology.example/rscdfs/0.3/ontologies/enumerativeValueOntology#'>\n"
		+"<!ENTITY ontoTempMark 'http://ontology.example/rscdfs/0.3/ontologies/tempTempMarkOntology#'>\n"
		+"<!ENTITY ontoMeasurementUnit 'http://ontology.example/rscdfs/0.3/ontologies/measurementUnitOntology#'>\n"
		+"<!ENTITY ontoPartOf 'http://ontology.example/rscdfs/0.3/ontologies/partOfOntology#'>\n"
		+"<!ENTITY ontoDevice 'http://ontology.example/rscdfs/0.3/ontologies/deviceOntology#'>\n"
		+"<!ENTITY ontoContainer 'http://ontology.example/rscdfs/0.3/ontologies/containerOntology#'>\n"
		+"<!ENTITY ontoDiagnosis 'http://ontology.example/rscdfs/0.3/ontologies/diagnosisOntology#'>\n"
		+"<!ENTITY ontoCondition 'http://ontology.example/rscdfs/0.3/ontologies/conditionOntology#'>\n"
		+"<!ENTITY device 'http://device-host.example:2020/RalvaBex#'>\n"
	    +"<!ENTITY expert 'http://expert-host.example:2020/RalvaBex#'>\n"
	    +"<!ENTITY service 'http://service-host.example:2020/RalvaBex#'>\n" 
	    +"<!ENTITY ontoMessageContent 'http://ontology.example/rscdfs/0.3/ontologies/messageContentOntology#'>\n"
	    +"<!ENTITY ontoAlarm 'http://ontology.example/rscdfs/0.3/ontologies/alarmOntology#'>"
	    +"]>\n"
	    
		+"<rdf:RDF\n"
		+"xmlns:rdf=\"&rdf;\"\n"
		+"xmlns:rdfs=\"&rdfs;\"\n"
		+"xmlns:rscdfs=\"&rscdfs;\"\n"
		+"xmlns:ontoMeasurement=\"&ontoMeasurement;\"\n"
		+"xmlns:ontoEnumerativeValue=\"&ontoEnumerativeValue;\"\n"
		+"xmlns:ontoTempMark=\"&ontoTempMark;\"\n"
		+"xmlns:ontoDevice=\"&ontoDevice;\"\n"
		+"xmlns:ontoContainer=\"&ontoContainer;\"\n"
		+"xmlns:ontoDiagnosis=\"&ontoDiagnosis;\"\n"
		+"xmlns:ontoCondition=\"&ontoCondition;\"\n"
		+"xmlns:device=\"&device;\"\n"
	    +"xmlns:expert=\"&expert;\"\n"
	    +"xmlns:service=\"&service;\"\n"
		+">";

    /**
     * Shared counter. Templates add one to it before putting it into their about value, so numbers
     * do not repeat within one build; the bean seeds it from the parsed device id.
     */
    public static long id = 0;

}
