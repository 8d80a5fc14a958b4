/*
 * Exercises both AdapterWebUI transforms on one diagnostic request built before the tests. The
 * request holds two generated states, request number 201 addressed to expert1, the ontology, and
 * one extra diagnosis class. The page test captures System.out to read the SmtpServer's log of the
 * notice mail. The response test parses the returned RDF and checks the chosen diagnosis, the
 * device and both contexts.
 */
package org.ralvabex.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ralvabex.Requests.DIAGNOSIS;
import static org.ralvabex.Requests.MESSAGE;
import static org.ralvabex.Requests.ONTOLOGIES;
import static org.ralvabex.Requests.template;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ralvabex.Printed;
import org.ralvabex.Requests;
import org.ralvabex.device.generator.Device;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import stubs.SmtpServer;

public class AdapterWebUITest {

	private static final String REQUEST = MESSAGE + "Message_for_Diagnosis201";

	/**
	 * Shared by both tests and closed once, after the last of them.
	 */
	private static ServerSocket smtp;

	private static Model request;

	@BeforeClass
	public static void makeRequest() throws Exception {
		// Points mail.smtp.host at this machine, where SmtpServer listens on port 25; that port
		// must be free for the setup to succeed.
		System.setProperty("mail.smtp.host", "localhost");
		smtp = SmtpServer.start(25);
		Device device = new Device();
		// Ids 100 and 150 keep the two states' identifiers apart; diagnosticRequest treats the
		// second state as the alarm.
		Model[] states = { Requests.state(device.getNextXML(), 100), Requests.state(device.getNextXML(), 150) };
		// Request number 201 gives Message_for_Diagnosis201, and v51 = 201 + 1 names the alarm
		// statement AlarmStatement202 that the response test checks.
		request = Requests.ontology().add(
				Requests.diagnosticRequest(states, 201, "http://expert-host.example:2020/RalvaBex#expert1"));
		// The class URI holds an ampersand, so the page must escape it as &amp; in the option
		// value, as asserted below.
		request.createResource("http://diagnosis.example/class?part=rotor&wear=high")
				.addProperty(RDFS.subClassOf, request.createResource(ONTOLOGIES + "diagnosisOntology#DevicePhysicalDiagnosis"))
				.addProperty(RDFS.label, "Rotor wear");
	}

	@AfterClass
	public static void stopSmtp() throws Exception {
		smtp.close();
	}

	@Test
	public void pageShowsTheDeviceItsChartsAndTheDiagnosesAndMailsTheExpert() throws Exception {
		final AdapterWebUI bean = AdapterWebUIUtil.getHome().create();
		final String[] page = new String[1];
		// Printed.during collects everything printed during the call, including the SmtpServer's
		// log lines; the page comes out through the one-element array.
		String printed = Printed.during(() -> page[0] = bean.transform(REQUEST, Requests.write(request),
				template("ui.html"), "http://localhost:8080/WebPrototype/controller?useraction=GetUI",
				"http://localhost:8080/"));

		assertTrue(page[0], page[0].contains("Diagnostics for <b>KF330 device 123456XZ24</b>"));
		assertTrue(page[0], page[0].contains("Seven sensors measure its state."));
		// Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
		// counts the chart links exactly: seven, one per sensor.
		assertEquals(7, page[0].split("useraction=GetChart&amp;chartname=", -1).length - 1);
		// Diagnoses 1 to 3 must each be offered as a choice under its full URI.
		for (int i = 1; i <= 3; i++) {
			assertTrue(page[0], page[0].contains("value=\"" + DIAGNOSIS + i + "\""));
		}
		assertTrue(page[0], page[0].contains("Oil overheating"));
		assertTrue(page[0], page[0].contains("value=\"http://diagnosis.example/class?part=rotor&amp;wear=high\"/>Rotor wear"));
		assertTrue(page[0], page[0].contains("name=\"useraction\" value=\"MakeDiagnosis\""));
		// Both the sender and the recipient addresses must appear in the stub's log of the
		// received mail.
		assertTrue(printed, printed.contains("SMTP stand-in: received <notifier@mail.example> <expert@mail.example>"));
		assertTrue(printed, printed.contains("you can do diagnostic by this link: http://localhost:8080/WebPrototype/controller?useraction=GetUI"));
		assertTrue(printed, printed.contains("SMTP stand-in: session closed"));
	}

	@Test
	public void responseNamesTheChosenDiagnosisInTheContextOfTheAlarm() throws Exception {
		// Diagnosis 2 is the expert's choice, "500" seeds the numbering of the response
		// identifiers, and the last argument is null.
		String response = AdapterWebUIUtil.getHome().create().transform(REQUEST, DIAGNOSIS + 2,
				Requests.write(request), "500", template("ExpertResponsetempl.rdf"), null);

		Model model = Requests.parse(response);
		Resource diagnosis = Requests.subject(model, ONTOLOGIES + "conditionOntology#devicePhysicalDiagnosis");
		assertEquals(DIAGNOSIS + 2, diagnosis.getPropertyResourceValue(RDF.object).getURI());
		assertEquals("http://device-host.example:2020/RalvaBex#123456XZ24",
				diagnosis.getPropertyResourceValue(RDF.subject).getURI());
		Resource context = diagnosis.getPropertyResourceValue(model.createProperty(Requests.RSCDFS, "trueInContext"));
		// The diagnosis holds in the context of the alarm statement, numbered 202 as traced in the
		// setup.
		assertTrue(context.hasProperty(model.createProperty(Requests.RSCDFS, "member"),
				model.createResource("http://device-host.example:2020/RalvaBex#AlarmStatement202")));
		Resource answer = Requests.subject(model, ONTOLOGIES + "messageContentOntology#devicePhysicalDiagnosticResponse");
		// The answer's context names the request it replies to.
		assertTrue(answer.getPropertyResourceValue(model.createProperty(Requests.RSCDFS, "trueInContext"))
				.hasProperty(model.createProperty(Requests.RSCDFS, "member"), model.createResource(REQUEST)));
	}
}
