/*
 * Builds an expert's diagnostic web page from an RDF request, and later fills a diagnosis document
 * for that request. Both transform methods parse the incoming RDF text into the shared model
 * field. They then find the request by URI, its alarm and state history (members of the request's
 * trueInContext container, picked by their rscdfs predicate) and its device (the request's
 * rdf:subject). The first transform e-mails the expert, turns the history into charts, lists
 * candidate diagnoses and fills an HTML template fetched from a URL. The second fills a fetched
 * template with numbered identifiers, a timestamp and the chosen diagnosis. Every private helper
 * reads model, so a transform must set it first.
 */
package org.ralvabex.expert;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;

import org.javaby.jbyte.Template;
import org.javaby.jbyte.TemplateCreationException;
import org.ralvabex.expert.email.MailNotify;
import org.ralvabex.expert.webui.charts.Chart;

/**
 * This is the bean class for the AdapterWebUIBean enterprise bean.
 */
public abstract class AdapterWebUIBean implements SessionBean {
    
    /**
     * Holds the graph parsed by the latest transform call. Each transform replaces it and every
     * helper reads it, so helpers only see the current request's data after that reset.
     */
    private Model model = null;
    
    /**
     * ResourceFactory builds these vocabulary terms apart from any model, so the same Property
     * objects can be used against each newly parsed graph.
     */
    Property rscdfPredicate = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "predicate");
    Property rdfObject = ResourceFactory.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#",  
    "object");
    Property rdfSubject = ResourceFactory.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#",  
    "subject");
    Property rscdfMember = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "member");
    Property rscdfValue = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "value");
    Property rscdfUnit = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "unit");
    Property rscdfTIC = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "trueInContext");
    Property rdfComment = ResourceFactory.createProperty("http://www.w3.org/2000/01/rdf-schema#",  
    "comment");
    /**
     * Besides acting as a property, its URI is compared as a string in makeCharts to pick the
     * statement that carries the measurement time.
     */
    Property rscdfSysTime = ResourceFactory.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#",  
    "sysTime");
    Property rdfsSubClass = ResourceFactory.createProperty("http://www.w3.org/2000/01/rdf-schema#",  
    "subClassOf");
    Property rdfsLabel = ResourceFactory.createProperty("http://www.w3.org/2000/01/rdf-schema#",  
    "label");
    
    /**
     * Returns the first statement marked as an alarm that is also a member of the request's
     * context container, or null when there is none.
     */
    private Resource getAlarm(Resource request){
        Resource alarm = null;
        // The trueInContext object is looked up again by its string form, so it should be a URI
        // node. A request without trueInContext makes getRequiredProperty throw.
        Resource cc = model.getResource(request.getRequiredProperty(rscdfTIC).getObject().toString());
        // The anonymous selector keeps statements whose rscdfs:predicate value equals the alarm
        // URI. Their subjects are the candidate alarm statements.
        StmtIterator si = model.listStatements(new SimpleSelector(null,rscdfPredicate,(RDFNode)null){                   
            public boolean selects(Statement s){                    
                return s.getObject().toString().equals("http://ontology.example/rscdfs/0.3/rscdfs#alarm");                    
            }
            
        });            
        while(si.hasNext()){
            // A fresh member iterator is built for each candidate, because the previous one has
            // already been used up.
            StmtIterator pi = cc.listProperties(rscdfMember);
            Resource alarmi = si.nextStatement().getSubject();
            while (pi.hasNext()){                
                if(pi.nextStatement().getObject().toString().equals(alarmi.getURI())){
                    alarm = alarmi;
                    break;
                }
            }
            // The inner break only leaves the member loop, so this check ends the outer loop at
            // the first match.
            if (alarm!=null) break;
        }
        return alarm;
    }
    
    private Resource getRequest(String uri){
        return model.getResource(uri);
    }
    
    private Resource getDevice(Resource request){
        // The cast assumes rdf:subject names a resource; a literal there throws
        // ClassCastException.
        return (Resource)request.getRequiredProperty(rdfSubject).getObject();
    }
    
    /**
     * Builds the diagnostic UI page for a request and notifies the expert by e-mail.
     */
    public String transform(String uri,String in, String templateUrl, String URLui, String hostURL){
        this.model = ModelFactory.createDefaultModel();          
        ByteArrayInputStream instr = 
            new ByteArrayInputStream(in.getBytes());
        // Model.read with a stream and no language parses RDF/XML with an empty base URI. getBytes
        // encodes the text in the platform default charset.
        model.read(instr,"");
        
        Resource request = getRequest(uri);
        System.out.println(request);
        
        Resource alarm = getAlarm(request);
        System.out.println(alarm);
      
        Resource history = getHistory(request);
        System.out.println(history);
        
        Resource device = getDevice(request);
        System.out.println(device);
        
        URL url=null;
        try {
            // When URLui is malformed, the stack trace is printed and url stays null, so the mail
            // text shows "null" as the link.
            url = new URL(URLui);
        } catch (MalformedURLException e) {
            e.printStackTrace(System.out);
        }
        
        // makeAnnotation sends the e-mail here, before the charts are made or the template is
        // fetched. A later failure doesn't undo the message.
        String annot = makeAnnotation(device,url);
        
        Collection files = makeCharts(history);
        
        HashMap possibleDiagnosis = findDiagnosis();
        
        String template = null;
        
        try {
            // The template is read over the URL connection and parsed inside makeTemplate, and
            // only then are the reader and stream closed. I/O errors are rethrown as EJBException.
            URLConnection conn = new URL(templateUrl).openConnection();                
            InputStream stream = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));                
            template = makeTemplate(annot,files,possibleDiagnosis,br,hostURL);
            br.close();
            stream.close();            
        } catch (MalformedURLException e1) {                
            e1.printStackTrace();
            throw new EJBException(e1);
        } catch (IOException e1) {                                
            e1.printStackTrace();
            throw new EJBException(e1);
        }   
        
        return template;
    }
    
    private String makeTemplate(String annot, Collection files, 
            HashMap possibleDiagnosis,BufferedReader br,String hostURL){
        Template ui = null;
        try {                
            ui = new Template(br);                
                        
            ui.set("annotation",annot);
            
            // The same chart sub-template object is refilled with one image path and the host for
            // each file, then appended to the page under the chart name.
            Template chart = ui.get("chart");
            for(Iterator it = files.iterator(); it.hasNext();){
                File file = (File) it.next();
                chart.set("imgsrc",file.getAbsolutePath());
                chart.set("host_url",hostURL);
                ui.append("chart",chart);
            }
            
            Template diagnoses = ui.get("diagnoses");
            diagnoses.set("host_url",hostURL);
            Template diagnosis = diagnoses.get("diagnosis");
            
            // HashMap iteration order is unspecified, so the order in which diagnoses are listed
            // can change between calls.
            for(Iterator di = possibleDiagnosis.keySet().iterator(); 
                di.hasNext();){
                Object el = di.next();
                // Both the URI and the label are HTML-escaped, because they come from the incoming
                // RDF.
                diagnosis.set("diagnosisURI",escapeHtml(String.valueOf(el)));
                diagnosis.set("diagnosis",escapeHtml(String.valueOf(possibleDiagnosis.get(el))));
                diagnoses.append("diagnosis",diagnosis);   
            }
            ui.append("diagnoses",diagnoses);            
        } catch (FileNotFoundException e1) {                
            e1.printStackTrace();
            throw new EJBException(e1);
        } catch (IOException e1) {                
            e1.printStackTrace();
            throw new EJBException(e1);
        } catch (TemplateCreationException e1) {                
            e1.printStackTrace();
            throw new EJBException(e1);
        }        
        // Page text after the annotation, chart and diagnosis blocks have been filled in.
        return ui.toString();
    }
    
    /**
     * Maps each direct rdfs:subClassOf child of DevicePhysicalDiagnosis to its rdfs:label text. A
     * default model does no inference, so deeper descendants are not included.
     */
    private HashMap findDiagnosis(){
        HashMap diagnosis = new HashMap();
        
        Resource root = 
            model.getResource("http://ontology.example/rscdfs/0.3/ontologies/diagnosisOntology#DevicePhysicalDiagnosis");        
        StmtIterator sc = model.listStatements(null, rdfsSubClass, root);
        
        while(sc.hasNext()){
            Resource d = sc.nextStatement().getSubject();
            String uri = d.getURI();
            // Each subclass must carry a label, or getRequiredProperty throws and the whole call
            // fails.
            String label = d.getRequiredProperty(rdfsLabel).getObject().toString();            
            diagnosis.put(uri, label);
        }
        
        return diagnosis;
    }
    
    /**
     * Walks history to a container of states, then each state to a container of measurement
     * statements. For each measurement it records the parameter label, the value and the time
     * found in that statement's context, and returns the chart files made from those points.
     */
    private Collection makeCharts(Resource history){
        
        ArrayList data = new ArrayList();
            
        Resource ssc = (Resource)history.getRequiredProperty(rdfObject).getObject();
        StmtIterator si = ssc.listProperties(rscdfMember);
        
        // resource's state
        String value = null;
        // tvalue is not reset for each measurement. If no sysTime value is found for one, the
        // Point keeps the time of the previous measurement (or null for the first).
        String tvalue = null;
        String paramName = null;
        while(si.hasNext()) {
            Resource ss = (Resource)si.nextStatement().getObject();
            
            Resource sc = (Resource)ss.getRequiredProperty(rdfObject).getObject();
            StmtIterator mi = sc.listProperties(rscdfMember);
            
            // List devices' parameters
            while(mi.hasNext()){
                
                Resource st = (Resource)mi.nextStatement().getObject();
                
                // get predicate
                Resource ps = (Resource)st.getRequiredProperty(rscdfPredicate).getObject();
                // The parameter name is the rdfs:label of the measurement's predicate resource.
                paramName = ps.getRequiredProperty(rdfsLabel).getObject().toString();
                
                // get value                
                Resource num = (Resource)st.getRequiredProperty(rdfObject).getObject();
                // The value is read as the string form of rscdfs:value on the measurement's object
                // node.
                value = num.getRequiredProperty(rscdfValue).getObject().toString();
                
                // get unit
                Resource unit = (Resource)num.getRequiredProperty(rscdfUnit).getObject();
                
                // get TIC
                Resource cc = (Resource)st.getRequiredProperty(rscdfTIC).getObject();
                // The measurement's own context container is scanned for the member statement
                // whose predicate is sysTime.
                StmtIterator mcc = cc.listProperties(rscdfMember);
                
                while(mcc.hasNext()){
                    
                    Resource cst = (Resource)mcc.nextStatement().getObject();
                    
                    // Get time
                    if(cst.getRequiredProperty(rscdfPredicate).getObject().toString().equals(rscdfSysTime.getURI())){
                        Resource tm = (Resource)cst.getRequiredProperty(rdfObject).getObject();
                                                
                        Statement stmt;
						try {
							stmt = tm.getRequiredProperty(rscdfValue);
							tvalue = stmt.getObject().toString();
						} catch (Exception e) {							
							// If the time node has no value, the scan stops and tvalue keeps
							// whatever it held before.
							break;
						}
                        
                    }
                }
                // One Point per measurement. Its time string is parsed in the Point constructor.
                data.add(new Point(tvalue, paramName, value));
                
            }
            System.out.println(tvalue);
            System.out.println("**********state***********");
        }
        // makeTemplate later casts each element of the returned collection to File.
        return Chart.generateXYCharts(data);
    }
    
    /**
     * Reads the fixed expert resource's rscdfs:email from the parsed model, so the incoming RDF
     * must include it, and sends mess through MailNotify. The SMTP host comes from the
     * mail.smtp.host system property, with a fallback default.
     */
    private void notifyResource(String mess){
        MailNotify m = new MailNotify();        
        
        Property rscdfsEmail = model.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#email");
        
        Resource expert = model.getResource("http://expert-host.example:2020/RalvaBex#expert1");
        String email = expert.getRequiredProperty(rscdfsEmail).getObject().toString();                
        m.createMessage(email,"notifier@mail.example","Diagnostic request", mess);                          
        m.send(System.getProperty("mail.smtp.host", "smtp.gmail.com"), "SMTP_USER", "SMTP_PASSWORD");
    }
    
    /**
     * Builds two texts from the device. The plain-text e-mail uses its label, URI and link, and
     * the returned HTML fragment uses its escaped label plus one line per rdfs:comment.
     */
    private String makeAnnotation(Resource device, URL url){
        String mess = null;
        String annotation = null;
        // A device without rdfs:label throws here, before any mail is sent.
        annotation = device.getRequiredProperty(rdfsLabel).getObject().toString();
        StmtIterator iterator = device.listProperties(rdfComment);
        
        mess = "Hello\nYou have got request for diagnostic from ";
        mess += annotation+"\n";
        mess += "which has unique identifier as "+device.getURI()+"\n";
        mess += "you can do diagnostic by this link: "+url;
        
        notifyResource(mess);
        
        // Only the HTML form is escaped; the e-mail body keeps the raw label.
        annotation = "Diagnostics for <b>"+escapeHtml(annotation)+"</b><br/>";
        while(iterator.hasNext()){
            Statement statement = iterator.nextStatement();
            annotation += escapeHtml(statement.getObject().toString())+"<br/>"+"\n";            
        }
        return annotation;
    }
    
    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null argument
     * throws NullPointerException at s.length().
     */
    private static String escapeHtml(String s){
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch (c){
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Works like getAlarm but matches the devicePhysicalStateHistory predicate. It returns the
     * first matching member of the request's context, or null.
     */
    private Resource getHistory(Resource request){
        Resource history = null;
        Resource cc = model.getResource(request.getRequiredProperty(rscdfTIC).getObject().toString());
        StmtIterator si = model.listStatements(new SimpleSelector(null,rscdfPredicate,(RDFNode)null){                   
            public boolean selects(Statement s){                    
                return s.getObject().toString().
                        equals("http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalStateHistory");                    
            }
            
        });            
        while(si.hasNext()){
            Resource historyi = si.nextStatement().getSubject();
            StmtIterator pi = cc.listProperties(rscdfMember);
            while (pi.hasNext()){
                if(pi.nextStatement().getObject().toString().equals(historyi.getURI())){
                    history = historyi;
                    break;
                }
            }
            if (history!=null) break;
        }
        return history;
    }
    
    /**
     * Fills the diagnosis template with the request's resources and fresh
     * identifiers numbered from countS.
     */
    public String transform(String uri, String diagnosis, String in, String countS, String templateUrl,String temp){               
        // A non-numeric countS throws NumberFormatException before any work is done.
        int count = Integer.parseInt(countS);
        String ns = "http://expert-host.example:2020/RalvaBex#";
        this.model = ModelFactory.createDefaultModel();          
        ByteArrayInputStream instr = 
            new ByteArrayInputStream(in.getBytes());
        model.read(instr,"");
        
        Resource request = getRequest(uri);
        System.out.println(request);
        
        Resource alarm = getAlarm(request);
        System.out.println(alarm);
      
        Resource history = getHistory(request);
        System.out.println(history);
        
        Resource device = getDevice(request);
        System.out.println(device);
        
        
        Template diag = null;
        try {
            URLConnection conn = new URL(templateUrl).openConnection();                
            InputStream stream = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));                                
            // The template is parsed fully here, so the reader can be closed before the fields are
            // set.
            diag = new Template(br);            
            br.close();
            stream.close();
        } catch (FileNotFoundException e) {            
            e.printStackTrace(System.out);
            throw new EJBException(e);
        } catch (IOException e) {            
            e.printStackTrace(System.out);
            throw new EJBException(e);
        } catch (TemplateCreationException e) {            
            e.printStackTrace(System.out);
            throw new EJBException(e);
        } 
        
        // Each identifier takes the next counter value after the ns prefix. With countS "10",
        // timeID, timestID, diagconID, diagID, messconID and messID end in 10 through 15.
        diag.set("timeID",ns+(count++));
        // The timestamp has millisecond precision, uses the JVM default time zone and matches the
        // pattern that Point parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.UK);    
        Date date = new Date();        
        diag.set("timevalue",sdf.format(date));
        diag.set("timestID",ns+(count++));
        diag.set("diagconID",ns+(count++));
        diag.set("history",history);
        diag.set("alarm", alarm);
        diag.set("diagID", ns+(count++));
        diag.set("device", device);
        diag.set("diagURI", diagnosis);
        diag.set("messconID", ns+(count++));
        diag.set("requestURI", uri);
        diag.set("messID", ns+(count++));
               
        return diag.toString();
    }

}
