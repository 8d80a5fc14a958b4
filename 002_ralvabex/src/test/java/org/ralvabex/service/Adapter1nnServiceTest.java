/*
 * Tests Adapter1nnService while no Service1NN is running. The five-argument transform is given its
 * diagnosis and fills ServiceResponsetempl.rdf; its returned RDF is checked. The calls that need a
 * missing template or the SOAP service must fail with EJBException.
 */
package org.ralvabex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.ralvabex.Requests.DIAGNOSIS;
import static org.ralvabex.Requests.MESSAGE;
import static org.ralvabex.Requests.ONTOLOGIES;

import javax.ejb.EJBException;

import org.junit.Test;
import org.ralvabex.Requests;
import org.ralvabex.device.generator.Device;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

public class Adapter1nnServiceTest {

	@Test
	public void responseNamesTheServicesDiagnosisInTheContextOfTheAlarm() throws Exception {
		// One state whose ids start at 100; request 301 makes its alarm statement 302 through v51
		// = v1 + 1.
		Model[] states = { Requests.state(new Device().getNextXML(), 100) };
		Model request = Requests.ontology().add(
				Requests.diagnosticRequest(states, 301, "http://service-host.example:2020/RalvaBex#knnservice1"));

		// DIAGNOSIS + 1 is passed in and must come back as the diagnosis's object, while "600"
		// seeds the response numbering.
		String response = Adapter1nnServiceUtil.getHome().create().transform(MESSAGE + "Message_for_Diagnosis301",
				DIAGNOSIS + 1, Requests.write(request), "600", Requests.template("ServiceResponsetempl.rdf"));

		Model model = Requests.parse(response);
		Resource diagnosis = Requests.subject(model, ONTOLOGIES + "conditionOntology#devicePhysicalDiagnosis");
		assertEquals(DIAGNOSIS + 1, diagnosis.getPropertyResourceValue(RDF.object).getURI());
		Resource context = diagnosis.getPropertyResourceValue(model.createProperty(Requests.RSCDFS, "trueInContext"));
		assertTrue(context.hasProperty(model.createProperty(Requests.RSCDFS, "member"),
				model.createResource("http://device-host.example:2020/RalvaBex#AlarmStatement302")));
		// The response's subject is the service address given to the request, so the answer is
		// attributed to knnservice1.
		assertEquals("http://service-host.example:2020/RalvaBex#knnservice1", Requests
				.subject(model, ONTOLOGIES + "messageContentOntology#devicePhysicalDiagnosticResponse")
				.getPropertyResourceValue(RDF.subject).getURI());
	}

	@Test
	public void aMissingTemplateOrAnUnreachableServiceFailsTheCall() throws Exception {
		final Adapter1nnService bean = Adapter1nnServiceUtil.getHome().create();
		Model[] states = { Requests.state(new Device().getNextXML(), 400) };
		final String request = Requests.write(Requests.ontology().add(
				Requests.diagnosticRequest(states, 401, "http://service-host.example:2020/RalvaBex#knnservice1")));
		// The empty model has no diagnosis statements, so the learning request lists none.
		final String learning = Requests.write(Requests.ontology().add(
				Requests.learningRequest(ModelFactory.createDefaultModel(), 410)));

		// A template path that does not exist must surface as EJBException.
		assertThrows(EJBException.class, () -> bean.transform(MESSAGE + "Message_for_Diagnosis401", DIAGNOSIS + 1,
				request, "700", Requests.template("missing.rdf")));
		// no Service1NN runs while the unit tests do
		assertThrows(EJBException.class, () -> bean.transform(MESSAGE + "Message_for_Learning410", learning));
		// The two-argument diagnosis call also needs the service, so it must fail the same way.
		assertThrows(EJBException.class, () -> bean.transform(MESSAGE + "Message_for_Diagnosis401", request));
	}
}
