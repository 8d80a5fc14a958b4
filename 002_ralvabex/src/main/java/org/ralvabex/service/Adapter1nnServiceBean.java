/*
 * Turns an RDF request document into calls on a remote nearest-neighbour style SOAP service, or
 * into a diagnosis message built from a fetched template. The two-argument transform parses the
 * RDF into the shared model field, reads the root statement's predicate, and then either builds
 * learning tables from RDQL query rows and sends them to learn, or builds parameter/value pairs
 * and sends them to classify. The five-argument transform parses its own model, finds the
 * request's alarm, state history and device, and fills a template with them and with generated
 * IDs. The model and root-statement fields are shared state: each transform overwrites them, and
 * the query builders and lookup helpers read them afterwards.
 */
package org.ralvabex.service;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.rdql.Query;
import com.hp.hpl.jena.rdql.QueryResults;
import com.hp.hpl.jena.rdql.ResultBinding;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.apache.axis.AxisFault;
import org.javaby.jbyte.Template;
import org.javaby.jbyte.TemplateCreationException;
import org.ralvabex.service.webservice.soap.client.Service1NNLocal;
import org.ralvabex.service.webservice.soap.client.Service1NNLocalServiceLocator;

public abstract class Adapter1nnServiceBean implements SessionBean {
	
	
	/**
	 * Jena properties used by classifyRequest, getAlarm, getHistory and getDevice to walk
	 * statements directly in the model.
	 */
	Property rscdfTIC = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#","trueInContext");
	Property rscdfMember = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#","member");
	Property rscdfPredicate = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#","predicate");
	Property rdfObject = ResourceFactory.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#","object");
	Property rdfSubject = ResourceFactory.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#","subject");
	Property rscdfValue = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#","value");
	Property rscdfUnit = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#","unit");
	
	Resource service = ResourceFactory.createProperty("http://pilot.example:2020/RalvaBex#Service2WorldStatement");
	
	/**
	 * Predicate URIs that the two-argument transform compares with the root statement's predicate
	 * to pick the learning or classification branch; any other predicate is returned to the caller
	 * unchanged.
	 */
	String learningrequest = "http://ontology.example/rscdfs/0.3/ontologies/messageContentOntology#devicePhysicalLearningRequest";
	String classificationrequest = "http://ontology.example/rscdfs/0.3/ontologies/messageContentOntology#devicePhysicalDiagnosticRequest";
	/**
	 * Replaced by each transform call and read by getRequest, getAlarm and getHistory, so those
	 * helpers work only after a transform has parsed its input.
	 */
	private Model model = null;
	/**
	 * Spliced into the RDQL text by createRDQL and createRDQLForDiagnostic, so it must be set
	 * before either query runs; both query methods take their root from here.
	 */
	String rootstmtstring = "";
	
	
	public String transform(String stmt, String data) {
	    rootstmtstring = stmt;
	    System.out.println("ROOT: "+rootstmtstring);
		// preparations for translation
		this.model = ModelFactory.createDefaultModel();
		// getBytes uses the platform default charset, and read with an empty base URI parses in
		// Jena's default RDF/XML syntax.
		ByteArrayInputStream instr = new ByteArrayInputStream(data.getBytes());        
		this.model.read(instr, "");
		
		Resource rootStmt = this.model.getResource(stmt);
		
		// The chosen branch depends only on the exact string of the root statement's
		// rscdfs:predicate object.
		String type = classifyRequest(rootStmt,this.model);
		if (type.equals(learningrequest)){
			System.out.println("In learning: "+rootstmtstring);
		// Each ld row is diagnosisStmt, context member, diagnosis, state statement, parameter
		// property URI, numeric value, unit; there is one row per diagnosis and measured
		// parameter.
		String[][] ld = queryModel(rootStmt, this.model);
		String[][] minmax = queryMinMax(stmt, this.model);
			String[][] learningdata = null;
			String[][] metadata = null;
				
				
		// try to fill metadata and data tables
				
			Hashtable counters = new Hashtable();
			// Used as a set of distinct parameter property URIs; key and value are the same.
			Hashtable parameters = new Hashtable();
			for(int i=0;i<ld.length;i++) {
			    counters.put(ld[i][0],ld[i][2]);
			    parameters.put(ld[i][4],ld[i][4] );
				}
					
			// Example: two diagnosis statements each with three parameters give six ld rows, so
			// lexamplesnum is 2 and parametersnum is 3, making learningdata 2x4 and metadata 4x5
			// with the extra column and row for the diagnosis.
			int lexamplesnum = counters.size();
			int parametersnum = parameters.size();
			System.out.println("Number of learning examples: "+lexamplesnum+"\nNumber of parameters: "+parametersnum);
			learningdata = new String[lexamplesnum][parametersnum+1];
			metadata = new String[parametersnum+1][5];
	
			// Must run before prepareColumnNames, because it matches ld rows to metadata rows by
			// full property URIs that the renaming would strip.
			formDataAndMetadata(ld,learningdata,metadata,counters,parameters,minmax);
	
	
			// Shortens every parameter name to its local part; the last row, the diagnosis column,
			// is left as is.
			prepareColumnNames(metadata);
			if(learningdata!=null && metadata!=null) {
				for (int i=0;i<metadata.length;i++) {
					for(int j=0;j<metadata[i].length;j++) {
						System.out.print(" "+metadata[i][j]);
					}
					System.out.print("\n");
				}
				System.out.println("Learning examples:");
			    for (int i=0;i<learningdata.length;i++) {
					for(int j=0;j<learningdata[i].length;j++) {
						System.out.print(" "+learningdata[i][j]);
					}
			        System.out.print("\n");
				}
			}
			else {
				System.out.print("Arrays are not created :( ");
			}
	
			// Any failure of the SOAP call is rethrown as EJBException, so "Learned" is returned
			// only after learn completed.
			try {
				Service1NNLocalServiceLocator service = new Service1NNLocalServiceLocator();
				Service1NNLocal port = service.getService1NN();
				String[] res = port.learn(learningdata, metadata);
				for (int i=0;i<res.length;i++) {
					System.out.println("\nSOAP test client output: "+res[i]);
				}
			}
		    catch (AxisFault ax) {
			    System.err.println("An Axis Fault occured: "+ax);
			    System.out.println("Axis exception is: "+ ax.dumpToString());
			    throw new EJBException(ax);
			    } catch (Exception e) {
			    System.err.println("Exception caught: " + e);
			    throw new EJBException(e);
			    }
			return "Learned";
		}
			
		if (type.equals(classificationrequest)){
			System.out.println("In classification: "+rootstmtstring);
		// Each row is context member, state statement, parameter property URI, numeric value,
		// unit; only the property and value go to the service.
		String[][] classify = queryDiagnosticRequest(rootStmt, this.model);
		String[][] classifyToService = new String[classify.length][2];
		for(int i=0; i<classify.length; i++)
		{
		    classifyToService[i][0] = classify[i][2];
		    classifyToService[i][1] = classify[i][3];
		    System.out.println("Parameter: "+classifyToService[i][0]+"  value: "+classifyToService[i][1]);
		}
		prepareColumnNamesForDiagnostics(classifyToService);
		// Replaced by res[0] after a successful call; an empty result array throws
		// ArrayIndexOutOfBoundsException, which the generic catch wraps as EJBException.
		String returnvalue = "http://ontology.example/rscdfs/0.3/ontologies/diagnosisOntology#DeviceDiagnosis_3";
			try {
				Service1NNLocalServiceLocator service = new Service1NNLocalServiceLocator();
				Service1NNLocal port = service.getService1NN();
				System.out.println("Trying to classify example:");
				for(int i=0;i<classifyToService.length;i++)
				{
				    System.out.println(classifyToService[i][0]+":"+classifyToService[i][1]);
				}
				String[] res = port.classify(classifyToService);
				for (int i=0;i<res.length;i++) {
					System.out.println("\nClassification results: "+res[i]);
				}
				returnvalue = res[0];
			}
		    catch (AxisFault ax) {
			    System.err.println("An Axis Fault occured: "+ax);
			    System.out.println("Axis exception is: "+ ax.dumpToString());
			    throw new EJBException(ax);
			    } catch (Exception e) {
			    System.err.println("Exception caught: " + e);
			    throw new EJBException(e);
			}
			return returnvalue;
		    }
		// Requests that are neither learning nor classification get their predicate URI back as
		// the result.
		return type;
	
	
	}

/**
 * Fills the caller's pre-sized arrays in place: one metadata row per parameter (name, "double",
 * min, max, "1") plus a final diagnosis row, and one learningdata row per diagnosis statement
 * whose columns follow the metadata row order and end with the diagnosis label.
 */
void formDataAndMetadata(String[][] ld, String[][] learningdata, String[][] metadata, Hashtable counters, Hashtable parameters,String[][] minmax)
{
    Hashtable min = new Hashtable();
    Hashtable max = new Hashtable();
    // Bounds are keyed by minmax column 1, the measureName literal, and looked up below with the
    // parameter property URI; a bound is used only when those strings are equal.
    for(int i = 0; i < minmax.length; i++)
    {
	min.put(minmax[i][1],minmax[i][2]);
	max.put(minmax[i][1],minmax[i][3]);
    }
    int parametersnum = parameters.size();
    int mcounter = 0;
    // Hashtable enumeration order sets the column order; the second loop reads metadata rows
    // rather than the table again, so data columns stay aligned with metadata rows.
    for(Enumeration e = parameters.keys(); e.hasMoreElements();)
    {
	metadata[mcounter][0] = (String)e.nextElement();
	metadata[mcounter][1] = "double";
	String minval = (String)min.get(metadata[mcounter][0]);
	String maxval = (String)max.get(metadata[mcounter][0]);
	// When either bound is missing both fall back to 0 and 4000, so a parameter never gets one
	// real bound and one default.
	if(minval!=null&&maxval!=null)
	{
	    metadata[mcounter][2] = minval;
	    metadata[mcounter][3] = maxval;
	}
	else
	{
	    metadata[mcounter][2] = "0";
	    metadata[mcounter][3] = "4000";
	}
	metadata[mcounter][4] = "1";
	mcounter++;
    }
    // The last metadata row describes the class column: a String named diagnosis with "*" for both
    // bounds.
    metadata[metadata.length-1][0] = "diagnosis";
    metadata[metadata.length-1][1] = "String"; 
    metadata[metadata.length-1][2] = "*";
    metadata[metadata.length-1][3] = "*";
    metadata[metadata.length-1][4] = "1";
    mcounter = 0;
    for(Enumeration e = counters.keys(); e.hasMoreElements();)
    {
	String diagID = (String)e.nextElement();
	// For each parameter column, scans every ld row of this diagnosis statement; if several rows
	// match the last one wins, and a column with no matching row stays null.
	for (int i=0;i<metadata.length-1;i++) 
	{
	    for(int j=0;j<ld.length;j++)
		{
		if(ld[j][0].equals(diagID)&&ld[j][4].equals(metadata[i][0]))
		    {
			learningdata[mcounter][i] = ld[j][5];
		    }
		}   
	    }
	// Column parametersnum is the last one, holding the diagnosis that counters stored for this
	// statement.
	learningdata[mcounter][parametersnum] = (String)counters.get(diagID);
	mcounter++;
	System.out.println("Writing Learning Example to array");
    }
    
}

/**
 * Follows the root statement's rdf:subject to the device, its rdf:type class, and each
 * rscdfs:hasParameter of that class, returning one row of device, measureName, min and max per
 * parameter that has all three.
 */
String[][] queryMinMax(String root, Model ontoModel) {
	String learnDataRDQLTemplate = "SELECT ?devID, ?propname, ?min, ?max "+
	"WHERE (<"+root+">,<rdf:subject>,?devID)"+    
	"(?devID,<rdf:type>,?devclass)"+
	"(?devclass,<rscdfs:hasParameter>,?devclassparam)"+
	"(?devclassparam,<rscdfs:measureName>,?propname)"+
	"(?devclassparam,<rscdfs:maxValue>,?max)"+
	"(?devclassparam,<rscdfs:minValue>,?min)"+
	"USING papmDescr FOR <http://ontology.example/rscdfs/resource/resourceInstanceDescription#>, "+
	"ontoContainer FOR <http://ontology.example/rscdfs/0.3/ontologies/containerOntology#>"+
	"rdf  \tFOR <http://www.w3.org/1999/02/22-rdf-syntax-ns#>, "+
	"rscdfs \tFOR <http://ontology.example/rscdfs/0.3/rscdfs#>, "+
	"measureOnt   FOR <http://ontology.example/rscdfs/0.3/ontologies/measurementOntology#>, "+
	"ontoEnumerativeValue FOR <http://ontology.example/rscdfs/0.3/ontologies/enumerativeValueOntology#>"; 
	
	ArrayList dataList = new ArrayList();
	System.out.println("Querying Model for MINMAX...");
	QueryResults qr = Query.exec(learnDataRDQLTemplate,ontoModel);
	System.out.println("Query Executed");
	while (qr.hasNext()) {
		ResultBinding rbind = (ResultBinding)qr.next();
		String[] data = new String[4];
		data[0] =  rbind.get("devID").toString();
		data[1] =  rbind.get("propname").toString();
		data[2] =  rbind.get("min").toString();
		data[3] =  rbind.get("max").toString();
		dataList.add(data);
		System.out.println("\ndevID = "+data[0]+"\npropname = "+ data[1]+"\nmin = "+data[2]+"\nmax = "+data[3]);
	}
	System.out.println("Number of strings queried in MAXMIN: "+dataList.size());
	// Copies the collected rows into a ragged array; it has zero rows when nothing matched, which
	// leaves every parameter on default bounds.
	String[][] dataArray = new String[dataList.size()][];
	for (int i=0;i<dataList.size();i++)
	dataArray[i] = (String[])dataList.get(i);
	return dataArray;
}

/**
 * Strips everything through the first '#' from each name except the last row; a name without '#'
 * stays whole because indexOf gives -1 and substring starts at 0.
 */
void prepareColumnNames(String[][] metadata)
{
    for(int i=0;i<metadata.length-1;i++)
	{
	    String name = metadata[i][0].substring(metadata[i][0].indexOf("#")+1);
	    metadata[i][0] = name;
	}
}

/**
 * Same renaming as prepareColumnNames but over every row, since the classification pairs have no
 * trailing diagnosis row.
 */
void prepareColumnNamesForDiagnostics(String[][] metadata)
{
    for(int i=0;i<metadata.length;i++)
	{
	    String name = metadata[i][0].substring(metadata[i][0].indexOf("#")+1);
	    metadata[i][0] = name;
	}
}

  /**
   * Runs the learning query from createRDQL on the given model and turns each result binding into
   * a seven-string row in SELECT order.
   */
  String[][] queryModel(Resource rootStmt, Model model) {
	String myRDQLQuery = createRDQL();
	ArrayList dataList = new ArrayList();
	System.out.println("Querying Model...");
	QueryResults qr = Query.exec(myRDQLQuery,model);
	System.out.println("Query Executed");
	while (qr.hasNext()) {
		ResultBinding rbind = (ResultBinding)qr.next();
		String[] data = new String[7];
		data[0] =  rbind.get("diagnosisStmt").toString();
		data[1] =  rbind.get("diagStmtContextContainerMembers").toString();
		data[2] =  rbind.get("diagnosis").toString();
		data[3] =  rbind.get("StateStmt").toString();
		data[4] =  rbind.get("valuePorpertyClass").toString();
		data[5] =  rbind.get("numvalue").toString();
		data[6] = rbind.get("numvalueunit").toString();
		dataList.add(data);
		System.out.println("\ndiagnosisStmt = "+data[0]+"\ndiagStmtContextContainerMembers = "+ data[1]+"\ndiagnosis = "+data[2]+"\nStateStmt = "+data[3]+"\nvaluePorpertyClass = "+data[4]+"\nnumvalue = "+data[5]+"\nnumvalueunit = "+data[6]);
	}
	System.out.println("Number of strings queried-"+dataList.size());
	String[][] dataArray = new String[dataList.size()][];
	for (int i=0;i<dataList.size();i++)
	dataArray[i] = (String[])dataList.get(i);
	return dataArray;
}
  /**
   * Runs the classification query from createRDQLForDiagnostic and turns each binding into a
   * five-string row in SELECT order.
   */
  String[][] queryDiagnosticRequest(Resource rootStmt, Model model) {
      String myRDQLQuery = createRDQLForDiagnostic();
      ArrayList dataList = new ArrayList();
      System.out.println("Querying Model...");
      QueryResults qr = Query.exec(myRDQLQuery,model);
      System.out.println("Query Executed");
      while (qr.hasNext()) {
	      ResultBinding rbind = (ResultBinding)qr.next();
	      String[] data = new String[5];
	      data[0] =  rbind.get("requestContextContainerMembers").toString();
	      data[1] =  rbind.get("StateStmt").toString();
	      data[2] =  rbind.get("valuePorpertyClass").toString();
	      data[3] =  rbind.get("numvalue").toString();
	      data[4] = rbind.get("numvalueunit").toString();
	      dataList.add(data);
	      System.out.println("\nrequestContextContainerMembers = "+ data[0]+"\nStateStmt = "+data[1]+"\nvaluePorpertyClass = "+data[2]+"\nnumvalue = "+data[3]+"\nnumvalueunit = "+data[4]);
	  }
      System.out.println("Number of strings queried-"+dataList.size());
      String[][] dataArray = new String[dataList.size()][];
      for (int i=0;i<dataList.size();i++)
	  dataArray[i] = (String[])dataList.get(i);
      return dataArray;
   }
   
   /**
    * Reads the root statement's rscdfs:predicate and returns its object as a string, which for a
    * URI resource is the URI itself.
    */
   String classifyRequest(Resource rootStmt, Model model)
   {
       String predicatename;
       // get predicate from the statement
       Statement rootprop = model.getProperty(rootStmt,rscdfPredicate);
       predicatename = rootprop.getObject().toString();
       return predicatename;
   }




/**
 * Path from the root: its context container holds a diagnosis-history member whose object lists
 * diagnosis statements; each diagnosis's context holds an alarm whose context holds a
 * state-history member; that history's state statements hold parameter statements whose predicate
 * is the property and whose object carries value and unit.
 */
String createRDQL() {
	String learnDataRDQLTemplate = "SELECT ?diagnosisStmt, ?diagStmtContextContainerMembers, ?diagnosis, ?StateStmt, ?valuePorpertyClass, ?numvalue, ?numvalueunit WHERE "+
	"(<"+rootstmtstring+">,<rscdfs:trueInContext>,?requestContextContainer),"+
	"(?requestContextContainer,<rscdfs:member>,?requestContextContainerMembers),"+
	"(?requestContextContainerMembers,<rscdfs:predicate>,<ontoContainer:devicePhysicalDiagnosisHistory>),"+
	"(?requestContextContainerMembers,<rdf:object>,?subHistoryOfDiagnoses),"+
	"(?subHistoryOfDiagnoses,<rscdfs:member>,?diagnosisStmt),"+  
	"(?diagnosisStmt,<rdf:object>,?diagnosis),"+
	"(?diagnosisStmt,<rscdfs:trueInContext>,?diagStmtContextContainer),"+ 
	"(?diagStmtContextContainer,<rscdfs:member>,?diagStmtContextContainerMembers),"+ 
	"(?diagStmtContextContainerMembers,<rscdfs:predicate>,<rscdfs:alarm>),"+
	"(?diagStmtContextContainerMembers,<rscdfs:trueInContext>,?alarmContainer),"+
	"(?alarmContainer,<rscdfs:member>,?alarmContainerMembers),"+
	"(?alarmContainerMembers,<rscdfs:predicate>,<ontoContainer:devicePhysicalStateHistory>),"+ 
	"(?alarmContainerMembers,<rdf:object>,?StateContainer),"+
	"(?StateContainer,<rscdfs:member>,?StateStmt),"+
	"(?StateStmt,<rdf:object>,?StateStmtStateContainer),"+
	"(?StateStmtStateContainer,<rscdfs:member>,?StateParams),"+
	"(?StateParams,<rscdfs:predicate>,?valuePorpertyClass),"+
	"(?StateParams,<rdf:object>,?numvalueObj),"+ 
	"(?numvalueObj,<rscdfs:value>,?numvalue),"+
	"(?numvalueObj,<rscdfs:unit>,?numvalueunit) "+
	"USING papmDescr FOR <http://ontology.example/rscdfs/resource/resourceInstanceDescription#>, "+
	"ontoContainer FOR <http://ontology.example/rscdfs/0.3/ontologies/containerOntology#>"+
	"rdf  \tFOR <http://www.w3.org/1999/02/22-rdf-syntax-ns#>, "+
	"rscdfs \tFOR <http://ontology.example/rscdfs/0.3/rscdfs#>, "+
	"measureOnt   FOR <http://ontology.example/rscdfs/0.3/ontologies/measurementOntology#>, "+
	"ontoEnumerativeValue FOR <http://ontology.example/rscdfs/0.3/ontologies/enumerativeValueOntology#>";
	return learnDataRDQLTemplate;
}
/**
 * Same chain as createRDQL from the alarm level down, but the alarm sits directly in the root's
 * context container, so rows hold only state parameters with no diagnosis.
 */
String createRDQLForDiagnostic()
{
    String learnDataRDQLTemplate = "SELECT ?requestContextContainerMembers, ?StateStmt, ?valuePorpertyClass, ?numvalue, ?numvalueunit WHERE "+
    "(<"+rootstmtstring+">,<rscdfs:trueInContext>,?requestContextContainer)"+  
    "(?requestContextContainer,<rscdfs:member>,?requestContextContainerMembers)"+ 
    "(?requestContextContainerMembers,<rscdfs:predicate>,<rscdfs:alarm>)"+ 
    "(?requestContextContainerMembers,<rscdfs:trueInContext>,?alarmContainer)"+ 
    "(?alarmContainer,<rscdfs:member>,?alarmContainerMembers)"+   
    "(?alarmContainerMembers,<rscdfs:predicate>,<ontoContainer:devicePhysicalStateHistory>)"+   
    "(?alarmContainerMembers,<rdf:object>,?StateContainer)"+   
    "(?StateContainer,<rscdfs:member>,?StateStmt)"+    
    "(?StateStmt,<rdf:object>,?StateStmtStateContainer)"+   
    "(?StateStmtStateContainer,<rscdfs:member>,?StateParams)"+  
    "(?StateParams,<rscdfs:predicate>,?valuePorpertyClass)"+   
    "(?StateParams,<rdf:object>,?numvalueObj)"+   
    "(?numvalueObj,<rscdfs:value>,?numvalue)"+   
    "(?numvalueObj,<rscdfs:unit>,?numvalueunit) "+  
   "USING papmDescr FOR <http://ontology.example/rscdfs/resource/resourceInstanceDescription#>, "+  
   "ontoContainer FOR <http://ontology.example/rscdfs/0.3/ontologies/containerOntology#>"+ 
  	"rdf  \tFOR <http://www.w3.org/1999/02/22-rdf-syntax-ns#>, "+   
   "rscdfs \tFOR <http://ontology.example/rscdfs/0.3/rscdfs#>, "+     	
  "measureOnt   FOR <http://ontology.example/rscdfs/0.3/ontologies/measurementOntology#>, "+  
 "ontoEnumerativeValue FOR <http://ontology.example/rscdfs/0.3/ontologies/enumerativeValueOntology#>"; 
    return learnDataRDQLTemplate;
}
/**
 * Reads the model field, so it needs a transform to have parsed input first.
 */
private Resource getRequest(String uri) {
    return model.getResource(uri);
}

// finds the alarm statement that is a member of the request's context container
private Resource getAlarm(Resource request) {
    Resource alarm = null; 
    // getRequiredProperty throws when the request has no rscdfs:trueInContext, and the container
    // is looked up by that object's string.
    Resource cc = model.getResource(request.getRequiredProperty(rscdfTIC).getObject().toString());
    // Scans every rscdfs:predicate statement in the model and keeps those whose object is
    // rscdfs:alarm; the subjects are alarm candidates.
    StmtIterator i = model.listStatements(new SimpleSelector(null,rscdfPredicate,(RDFNode)null) {
	public boolean selects(Statement s) {return (s.getObject().toString().equals("http://ontology.example/rscdfs/0.3/rscdfs#alarm"));}
    });
    // The labeled break leaves both loops at the first candidate listed as a member of the
    // container; if none is, alarm stays null.
    OUTER:
    while(i.hasNext()) {
        Resource alarmi = i.nextStatement().getSubject();
        StmtIterator j = cc.listProperties(rscdfMember);
        while(j.hasNext()) {
            if (j.nextStatement().getObject().toString().equals(alarmi.getURI())) {
            	alarm = alarmi;                
            	break OUTER;
        	}
        }
    }
    return alarm;
}

/**
 * The cast needs the rdf:subject object to be a resource, and a missing rdf:subject throws from
 * getRequiredProperty.
 */
private Resource getDevice(Resource request) {
    return (Resource)request.getRequiredProperty(rdfSubject).getObject();
}

// finds the state history statement that is a member of the request's context container
private Resource getHistory(Resource request) {
    Resource history = null; 
    Resource cc = model.getResource(request.getRequiredProperty(rscdfTIC).getObject().toString());
    // Candidates are subjects whose rscdfs:predicate is the container ontology's
    // devicePhysicalStateHistory.
    StmtIterator i = model.listStatements(new SimpleSelector(null,rscdfPredicate,(RDFNode)null) {
	public boolean selects(Statement s) {return (s.getObject().toString().equals("http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalStateHistory"));}
    });
    // Stops at the first candidate that is a member of the request's context container; null if
    // none is.
    OUTER:
    while(i.hasNext()) {
        Resource historyi = i.nextStatement().getSubject();
        StmtIterator j = cc.listProperties(rscdfMember);
        while(j.hasNext()) {
            if (j.nextStatement().getObject().toString().equals(historyi.getURI())) {
    		history = historyi;
    		break OUTER;
    	}
        }
    }
    return history;
}

/**
 * Builds a diagnosis message: parses the RDF into the model field, finds the request's alarm,
 * state history and device, loads the template text from templateUrl, and fills it with those
 * resources, the given URIs, a timestamp and six generated IDs.
 */
public String transform(String uri, String diagnosis, String in, String countS, String templateUrl) 
{
	// parseInt throws NumberFormatException for a non-numeric countS before any parsing or
	// fetching is done.
	int count = Integer.parseInt(countS);
    String ns = "http://pilot.example:2020/RalvaBex#";
    
    this.model = ModelFactory.createDefaultModel();
    ByteArrayInputStream instr = new ByteArrayInputStream(in.getBytes());
     this.model.read(instr, "");
    
    // These lookups read the model just assigned, so they must follow the parse.
    Resource request = getRequest(uri);
    System.out.println(request);
    Resource alarm = getAlarm(request);
    System.out.println(alarm);
    Resource history = getHistory(request);
    System.out.println(history);
    Resource device = getDevice(request);
    System.out.println(device);
    
    Template diag = null;
    // Any failure to open, read or parse the template is rethrown as EJBException, so no message
    // is built from a partial template.
    try {
    	URL u = new URL(templateUrl);
    	URLConnection conn = u.openConnection();
    	InputStream stream = conn.getInputStream();
    	BufferedReader br = new BufferedReader(new InputStreamReader(stream));
    	diag = new Template(br);
    	br.close();
    	stream.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
		throw new EJBException(e1);
	} catch (IOException e1) {
		e1.printStackTrace();
		throw new EJBException(e1);
	} catch (TemplateCreationException e) {
		e.printStackTrace();
		throw new EJBException(e);
	}
    
    // IDs take consecutive numbers from count: with countS "10", timeID ends in 10, timestID 11,
    // diagconID 12, diagID 13, messconID 14 and messID 15; the increments stay local, so the
    // caller sees no change.
    diag.set("timeID",ns+(count++));
    // Gives local time to milliseconds with no zone designator, in the UK locale.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.UK);
    Date date = new Date();
    diag.set("timevalue",sdf.format(date));
    diag.set("timestID",ns+(count++));
    diag.set("diagconID",ns+(count++));
    diag.set("history",history);
    diag.set("alarm",alarm);
    diag.set("diagID",ns+(count++));
    diag.set("device",device);
    diag.set("diagURI",diagnosis);
    diag.set("messconID",ns+(count++));
    diag.set("requestURI",uri);
    diag.set("messID",ns+(count++));
    
    // The filled template text is the whole result.
    return diag.toString();
}
}
