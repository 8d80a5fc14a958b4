package org.ralvabex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.javaby.jbyte.Template;
import org.ralvabex.device.AdapterKF330Util;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.StmtIterator;

/**
 * Builds the RDF that AccessControl hands the adapters: device states from the AdapterKF330 bean,
 * requests from the web app's templates, all beside the ontology.
 */
public class Requests {

	public static final String RSCDFS = "http://ontology.example/rscdfs/0.3/rscdfs#";
	public static final String ONTOLOGIES = "http://ontology.example/rscdfs/0.3/ontologies/";
	public static final String DIAGNOSIS = ONTOLOGIES + "diagnosisOntology#DeviceDiagnosis_";
	public static final String MESSAGE = "http://message-host.example:2020/RalvaBex#";
	public static final Property PREDICATE = ModelFactory.createDefaultModel().createProperty(RSCDFS, "predicate");

	public static String template(String name) {
		return new File("src/main/webapp/sr/template/" + name).toURI().toString();
	}

	public static Model ontology() {
		return ModelFactory.createDefaultModel().read(
				new File("src/main/java/org/ralvabex/service/test/josekistart.rdf").toURI().toString());
	}

	/** The state XML as the device adapter bean turns it into RDF, ids counting from id. */
	public static Model state(String xml, int id) throws Exception {
		return parse(AdapterKF330Util.getHome().create().transform(xml, String.valueOf(id)));
	}

	/**
	 * The diagnostic request Message_for_Diagnosis{v1} for the states, filled as AccessControl
	 * fills RequestDiagtemp.rdf; the states are in the model too. The last state is the alarm.
	 */
	public static Model diagnosticRequest(Model[] states, int v1, String addressID) throws Exception {
		Template request = read("RequestDiagtemp.rdf");
		Template state = request.get("statestatement");
		Model model = ModelFactory.createDefaultModel();
		for (int i = 0; i < states.length; i++) {
			state.set("stateID", subject(states[i], ONTOLOGIES + "containerOntology#devicePhysicalState"));
			request.append("statestatement", state);
			model.add(states[i]);
		}
		request.set("v1", v1);
		request.set("v51", v1 + 1);
		request.set("statealarm", subject(states[states.length - 1], ONTOLOGIES + "containerOntology#devicePhysicalState"));
		request.set("addressID", addressID);
		return model.add(parse(request.toString()));
	}

	/** The learning request Message_for_Learning{v1} for every diagnosis statement of the model. */
	public static Model learningRequest(Model diagnoses, int v1) throws Exception {
		Template request = read("RequestLearningtempl.rdf");
		Template diagnosis = request.get("diagnosisstatement");
		StmtIterator it = diagnoses.listStatements(null, PREDICATE,
				diagnoses.createResource(ONTOLOGIES + "conditionOntology#devicePhysicalDiagnosis"));
		while (it.hasNext()) {
			diagnosis.set("diagID", it.nextStatement().getSubject());
			request.append("diagnosisstatement", diagnosis);
		}
		request.set("v1", v1);
		return parse(request.toString());
	}

	/** The subject of the statement whose rscdfs:predicate is the given resource. */
	public static Resource subject(Model model, String predicate) {
		return model.listSubjectsWithProperty(PREDICATE, model.createResource(predicate)).nextResource();
	}

	public static Model parse(String rdf) {
		return ModelFactory.createDefaultModel().read(new StringReader(rdf), "");
	}

	public static String write(Model model) {
		StringWriter out = new StringWriter();
		model.write(out);
		return out.toString();
	}

	private static Template read(String name) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader("src/main/webapp/sr/template/" + name));
		try {
			return new Template(reader);
		} finally {
			reader.close();
		}
	}
}
