/*
 * Checks AdapterKF330Session.transform against states made by the Device generator. The RDF it
 * returns must carry each of the seven readings with its unit, plus the state's time. The same
 * input must give the same text when many beans transform it at once. Beans obtained through JNDI
 * and through AdapterKF330Util must transform as well. The parse helper at the end reads each
 * result into a Jena model.
 */
package org.ralvabex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;
import org.ralvabex.device.generator.Device;
import org.ralvabex.device.generator.State;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

public class AdapterKF330Test {

	private static final String RSCDFS = "http://ontology.example/rscdfs/0.3/rscdfs#";
	private static final String MEASUREMENT = "http://ontology.example/rscdfs/0.3/ontologies/measurementOntology#";
	private static final String UNIT = "http://ontology.example/rscdfs/0.3/ontologies/measurementUnitOntology#";

	@Test
	public void transformGivesOneNumericalValuePerMeasurement() throws Exception {
		Device device = new Device();
		// getState must be read after getNextXML, because it returns the state that this call
		// made.
		String xml = device.getNextXML();
		State state = device.getState();

		// The second argument, "100", is the number that the generated identifiers count from.
		Model model = parse(new AdapterKF330Session().transform(xml, "100"));

		// Concatenating with "" uses Integer.toString and Float.toString, the same calls Device
		// used to write the XML. Equality therefore shows that each value passed through as
		// written.
		String[] values = { "" + state.p1, "" + state.p2, "" + state.p3, "" + state.p4, "" + state.p5, "" + state.p6,
				"" + state.p7 };
		// Units in sensor order, p1 to p7; p3 and p4 share one unit, and so do p2 and p7.
		String[] units = { "PromptnessPerMinute", "Millimeter", "KilogramPerSquareSantimeter",
				"KilogramPerSquareSantimeter", "Liter", "Celsius", "Millimeter" };
		Property predicate = model.createProperty(RSCDFS, "predicate");
		Property object = model.createProperty("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "object");
		Property value = model.createProperty(RSCDFS, "value");
		Property unit = model.createProperty(RSCDFS, "unit");
		for (int i = 0; i < values.length; i++) {
			Resource param = model.createResource(MEASUREMENT + "KF330_param" + (i + 1));
			// Finds the statement whose rscdfs:predicate is KF330_param1, 2 and so on;
			// nextResource throws if transform left one out.
			Resource item = model.listSubjectsWithProperty(predicate, param).nextResource();
			// The statement's rdf:object is the numerical value node that holds both value and
			// unit.
			Resource number = item.getPropertyResourceValue(object);
			assertEquals(values[i], number.getProperty(value).getString());
			assertEquals(UNIT + units[i], number.getPropertyResourceValue(unit).getURI());
		}
		// Exactly seven NumericalValue nodes, so no measurement is duplicated and nothing extra
		// appears.
		assertEquals(7, model.listSubjectsWithProperty(RDF.type, model.createResource(RSCDFS + "NumericalValue"))
				.toList().size());
		// The time mark is the only node found by its unit, XMLSchemaDateTime, and its value must
		// equal the State's formatted date.
		Resource timeMark = model.listSubjectsWithProperty(unit, model.createResource(UNIT + "XMLSchemaDateTime"))
				.nextResource();
		assertEquals(state.getDate(), timeMark.getProperty(value).getString());
	}

	@Test
	public void concurrentTransformsEachGetTheirOwnDocument() throws Exception {
		final String xml = new Device().getNextXML();
		// The result of a single run on one thread is the reference that every concurrent run must
		// match character for character.
		String expected = new AdapterKF330Session().transform(xml, "100");
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> results = new ArrayList<Future<String>>();
		// 40 tasks on 4 threads make transforms overlap, so output that depended on data shared
		// between beans would differ.
		for (int i = 0; i < 40; i++) {
			// Each task makes its own bean, so the only thing shared is the input string.
			results.add(pool.submit(() -> new AdapterKF330Session().transform(xml, "100")));
		}
		for (Future<String> result : results) {
			// Future.get rethrows any failure of a task, wrapped in an ExecutionException, which
			// fails the test.
			assertEquals(expected, result.get());
		}
		pool.shutdown();
	}

	@Test
	public void homeLookedUpAsAccessControlDoesMakesWorkingBeans() throws Exception {
		Hashtable props = new Hashtable();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		props.put(Context.PROVIDER_URL, "jnp://127.0.0.1:1099");
		AdapterKF330Home home = (AdapterKF330Home) new InitialContext(props).lookup("AdapterKF330");
		String xml = new Device().getNextXML();

		// Three routes to a home: the direct lookup, the util's default home, and the util given
		// these same properties.
		assertTrue(parse(home.create().transform(xml, "7")).size() > 0);
		assertTrue(parse(AdapterKF330Util.getHome().create().transform(xml, "7")).size() > 0);
		assertTrue(parse(AdapterKF330Util.getHome(props).create().transform(xml, "7")).size() > 0);
		assertTrue(AdapterKF330Util.getLocalHome().create() instanceof AdapterKF330Local);
		// The GUID must be exactly 32 lowercase hexadecimal digits.
		assertTrue(AdapterKF330Util.generateGUID(this).matches("[0-9a-f]{32}"));
	}

	private static Model parse(String rdf) {
		Model model = ModelFactory.createDefaultModel();
		// An empty base URI is given, so relative references in the RDF are not resolved against
		// any document location.
		model.read(new StringReader(rdf), "");
		return model;
	}
}
