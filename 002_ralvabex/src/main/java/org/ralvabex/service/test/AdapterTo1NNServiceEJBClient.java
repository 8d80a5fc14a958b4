/*
 * Drives a remote bean end to end: it looks the home up through JNDI on a local naming server,
 * creates the bean, loads RDF files into strings, fetches an ontology model over HTTP and builds
 * two merged models. The ontology plus the learning request is serialized and passed to transform
 * with a learning message URI. A copy of the ontology plus the diagnosis request is passed with a
 * diagnosis message URI. Results are printed to standard output, and main runs the whole sequence
 * once.
 */
package org.ralvabex.service.test;

import com.hp.hpl.jena.joseki.HttpQuery;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.ralvabex.service.Adapter1nnService;
import org.ralvabex.service.Adapter1nnServiceHome;

public class AdapterTo1NNServiceEJBClient
{
	String deviceURI = "http://device.example:2020";	
	String storageURI = "http://storage.example:2020/serviceAdapterOnto";	
	/**
	 * The ontology.url system property overrides this default endpoint.
	 */
	String ontologyURI = System.getProperty("ontology.url", "http://localhost:2020/ontology");	

	/**
	 * Each call builds a fresh naming context, then casts whatever is bound under this name to the
	 * home interface.
	 */
	private Adapter1nnServiceHome getHome() throws NamingException
    {
        return (Adapter1nnServiceHome) getContext().lookup(
            "Adapter1nnService");
    }

    /**
     * Uses the JNP context factory against port 1099 on loopback, so a naming server must be
     * listening there before any lookup.
     */
    private InitialContext getContext() throws NamingException
    {
       	Hashtable props = new Hashtable();
    	
    	props.put(Context.INITIAL_CONTEXT_FACTORY,
                    "org.jnp.interfaces.NamingContextFactory");
    	
    	props.put(Context.PROVIDER_URL,
                    "jnp://127.0.0.1:1099");
    	
        return new InitialContext(props);
    }

	
	public void testBean()
	{
		try
		{
			System.out.println("TestBean method of Client invoked!");
			
			// Failures here surface as CreateException or RemoteException and are handled by the
			// outer catches, skipping everything below.
			Adapter1nnService myBean = this.getHome().create();
			
			System.out.println("Bean created!");
			
			String newdata = "";
			String josekidata = "";
			String requestdiagdata = "";
			String stmt = "http://device.example:2020/RalvaBex#Message_for_Learning455";
			String requestdiagstmt = "http://device.example:2020/RalvaBex#Message_for_Diagnosis201";
            try
            {
                // These relative paths resolve against the working directory, so the client must
                // be started from the project root.
                String filename ="src/main/java/org/ralvabex/service/test/RequestLearningNew.rdf";
                String josekistart = "src/main/java/org/ralvabex/service/test/josekistart.rdf";
                String requestdiag = "src/main/java/org/ralvabex/service/test/RequestDiagNew.rdf";
                
                BufferedReader br = new BufferedReader(new FileReader(filename));
                BufferedReader br2 = new BufferedReader(new FileReader(josekistart));
                BufferedReader brdiag = new BufferedReader(new FileReader(requestdiag));
               
                System.out.println("Reading from file...");
                
                // readLine drops line terminators, so each line gets its break back.
                for(;;)
                {
                    String tmp = br.readLine();
                    if (tmp == null) 
                    {
                        break;
                    }
                    newdata += tmp + "\n";
                }
                
                for(;;)
                {
                    String tmp1 = br2.readLine();
                    if (tmp1 == null) 
                    {
                        break;
                    }
                    josekidata += tmp1 + "\n";
                }
                
                for(;;)
                {
                    String tmp2 = brdiag.readLine();
                    if (tmp2 == null) 
                    {
                        break;
                    }
                    requestdiagdata += tmp2 + "\n";
                }
                br.close();
                br2.close();
                brdiag.close();
            }
            catch(Exception e)
            {
                // A read failure is only printed; the strings keep whatever was read, possibly
                // empty, and execution continues with them.
                System.out.println("File Not Found!!!");
                e.printStackTrace();
            }
            
            System.out.println("Read from file");
            
            // Read from joseki
            Model ontoModel = ModelFactory.createDefaultModel();
            HttpQuery fetch = new HttpQuery(ontologyURI);
 
            System.out.println("Reading from Joseki...");
            
            // The model returned by the query replaces the empty one created above.
            ontoModel = fetch.exec();
            
            System.out.println("Read from Joseki");
            
            // Combine the ontology with the diagnosis request
            
            Model ontoModel2 = ModelFactory.createDefaultModel();
            Model requestdiagModel = ModelFactory.createDefaultModel();
            
            // Statements are added before the learning data joins ontoModel, so this model holds
            // only the ontology and, next, the diagnosis request.
            ontoModel2.add(ontoModel);
            
            // getBytes uses the platform default charset, so non-ASCII content depends on the
            // machine's encoding.
            ByteArrayInputStream instrrequest = new ByteArrayInputStream(requestdiagdata.getBytes());
            // Jena parses the stream as RDF/XML by default, here with an empty base URI.
            requestdiagModel.read(instrrequest, "");
            
            ontoModel2.add(requestdiagModel);
            
            // Read external info
            
            Model extModel = ModelFactory.createDefaultModel();
            ByteArrayInputStream instr = new ByteArrayInputStream(newdata.getBytes());
            extModel.read(instr, "");
            
            ontoModel.add(extModel);
            
            StringWriter ontoWriter = new StringWriter();
            // Serialized as RDF/XML, Jena's default output language, so the bean receives one text
            // document.
            ontoModel.write(ontoWriter);
            ontoWriter.flush();
            
            String fulldata = ontoWriter.toString();
            
            // Placeholder only; it is overwritten by the transform result below.
            String res = "EMPTY";
			
            System.out.println("Starting transformation...");
            
			// The first argument picks the message resource in the data that the bean should act
			// on.
			res = myBean.transform(stmt, fulldata);
	
            System.out.println("Transformation completed");
            System.out.println(res);
            
            StringWriter ontoWriter2 = new StringWriter();
            ontoModel2.write(ontoWriter2);
            ontoWriter2.flush();
            
            String fulldata2 = ontoWriter2.toString();
            
            System.out.println("Trying to classify...");
            
            // Same bean, second call: the diagnosis message URI against the
            // ontology-plus-diagnosis data.
            res = myBean.transform(requestdiagstmt, fulldata2);
            
            System.out.println("Classification completed:");
            System.out.println(res);
            
		}
		catch (RemoteException e)
		{
			// Each checked failure is printed and the method returns normally; unchecked
			// exceptions, such as from the HTTP query, propagate to main.
			e.printStackTrace();
		}
		catch (CreateException e)
		{
			e.printStackTrace();
		}
		catch (NamingException e)
		{
			e.printStackTrace();
		}
	}


	public static void main(String[] args)
	{
		AdapterTo1NNServiceEJBClient test = new AdapterTo1NNServiceEJBClient();
		// Command-line arguments are ignored; endpoints come from fields and the system property.
		test.testBean();
	}
}
