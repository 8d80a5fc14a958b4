/*
 * Runs the whole application over HTTP. Before the tests it starts the SmtpServer on port 25, an
 * ontology server on port 2020 serving josekistart.rdf, and Jetty on port 8080 with the axis and
 * WebPrototype wars. The after-class step stops them in reverse order. The tests walk the
 * controller's useraction stages in order, each stage relying on what the earlier ones stored.
 * They also call Adapter1nnService directly and run the EJB client's main.
 */
package org.ralvabex.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ralvabex.Requests.DIAGNOSIS;
import static org.ralvabex.Requests.MESSAGE;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ralvabex.Printed;
import org.ralvabex.Requests;
import org.ralvabex.device.generator.Device;
import org.ralvabex.expert.AdapterWebUIUtil;
import org.ralvabex.service.Adapter1nnService;
import org.ralvabex.service.Adapter1nnServiceUtil;
import org.ralvabex.service.test.AdapterTo1NNServiceEJBClient;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.sun.net.httpserver.HttpServer;

import stubs.Host;
import stubs.OntologyServer;
import stubs.SmtpServer;

/**
 * The application as the start serves it: both web apps in Jetty on port 8080, the ontology
 * server and the SMTP stand-in.
 */
public class ApplicationIT {

	/**
	 * Every useraction is sent to this controller, either as a query parameter or as a form post.
	 */
	private static final String CONTROLLER = "http://localhost:8080/WebPrototype/controller";

	private static Server web;
	private static HttpServer ontology;
	private static ServerSocket smtp;

	/**
	 * JUnit makes a new test instance for each method, so each test starts with an empty cookie
	 * jar. Cookies are then carried from request to request within that test.
	 */
	private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("mail.smtp.host", "localhost");
		smtp = SmtpServer.start(25);
		// The server serves the same ontology file that Requests.ontology reads.
		ontology = OntologyServer.start(2020, new File("src/main/java/org/ralvabex/service/test/josekistart.rdf"));
		// Both wars must already exist at these relative paths, one of them built in the sibling
		// webservice module.
		web = Host.startWeb(8080, "/axis", "../003_webservice/target/axis.war", "/WebPrototype", "target/WebPrototype.war");
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
		ontology.stop(0);
		smtp.close();
	}

	@Test
	public void everyStageThroughTheWebUi() throws Exception {
		// The empty action requests the bare controller URL, with no query at all.
		assertTrue(get("").contains("Ontology is initialized."));
		assertTrue(get("control1").contains("useraction=GenerateState"));
		get("GenerateState");
		// The first GenerateState page is not checked; the chart link and the state time come from
		// the second one.
		String generated = get("GenerateState");
		// Captures the chart name up to the closing quote of the link's attribute.
		Matcher chart = Pattern.compile("chartname=([^\"]+)\"").matcher(generated);
		assertTrue(generated, chart.find());
		HttpResponse<byte[]> image = browser.send(HttpRequest.newBuilder(URI.create(CONTROLLER
				+ "?useraction=GetChart&chartname=" + chart.group(1))).build(), HttpResponse.BodyHandlers.ofByteArray());
		// Bytes 1 to 3 of any PNG file spell PNG, after the signature's first byte.
		assertEquals("PNG", new String(image.body(), 1, 3, "ISO-8859-1"));
		// only the charts in the temporary folder are served
		assertTrue(browser.send(HttpRequest.newBuilder(URI.create(CONTROLLER + "?useraction=GetChart&chartname="
				+ URLEncoder.encode(new File("pom.xml").getAbsolutePath(), "UTF-8"))).build(),
				HttpResponse.BodyHandlers.ofString()).statusCode() != 200);
		// ViewState must show the last generated state, so its Time attribute equals the time in
		// the GenerateState page.
		Matcher time = Pattern.compile("<st:State Time=\"([^\"]+)\"").matcher(get("ViewState"));
		assertTrue(time.find());
		assertTrue(generated.contains("New device state at " + time.group(1)));
		assertTrue(Requests.parse(get("TransformState")).containsResource(
				ModelFactory.createDefaultModel().createResource(Requests.ONTOLOGIES + "measurementOntology#KF330_param7")));
		assertTrue(get("StoreState").contains("The state was stored"));

		// Two expert cycles store diagnoses 1 and 2; they become the data that the learning stage
		// below sends to the service.
		String diagnosed = expertCycle(1);
		expertCycle(2);
		assertTrue(diagnosed, diagnosed.contains(DIAGNOSIS + 1));

		get("control4");
		assertTrue(get("RequestService4Learning").contains("Message_for_Learning"));
		get("StoreRequestDeviceL");
		get("StoreRequestServiceL");
		// TransformRequestL returns the service's answer to learning, which must contain
		// "Learned".
		assertTrue(get("TransformRequestL").contains("Learned"));

		// A fresh state is stored first, so that the diagnosis request refers to a new device
		// state.
		storeState();
		get("control5");
		assertTrue(get("RequestService4Diagnosis").contains("knnservice1"));
		get("StoreRequestDeviceD");
		get("StoreRequestServiceD");
		// one of the two learned
		Matcher chosen = Pattern.compile(Pattern.quote(DIAGNOSIS) + "[12]").matcher(get("TransformRequestD"));
		// Only diagnoses 1 and 2 were learned, so the service must answer with one of them.
		assertTrue(chosen.find());
		// The response built for the service must refer to that same diagnosis as an rdf:resource.
		assertTrue(get("TransformResponseS").contains("rdf:resource=\"" + chosen.group() + "\""));
		assertTrue(get("StoreResponseService").contains("stored in the service history"));
		assertTrue(get("ResponseDiagnosis2DeviceS").contains("sent to the device"));
		assertTrue(get("StoreResponseDeviceS").contains("stored in the device history"));
	}

	@Test
	public void settingsFormShowsTheValuesSentAndKeepsTheHistories() throws Exception {
		storeState();
		get("control2");
		get("RequestExpert4Diagnosis");
		get("StoreRequestDevice");
		get("StoreRequestExpert");
		// The form repeats the addresses the start uses and changes only the expert e-mail.
		String page = post("useraction=settings&host_url=http://localhost:8080/&jndi_url=jnp://localhost:1099"
				+ "&ontology_url=http://localhost:2020/ontology&expert_email=" + URLEncoder.encode("chief@mail.example", "UTF-8"));

		assertTrue(page, page.contains("JNDI URL: jnp://localhost:1099"));
		assertTrue(page, page.contains("Expert e-mail: chief@mail.example"));
		assertTrue(page, page.contains("Ontology is initialized."));
		// The start page's form must now show the new e-mail as its value.
		assertTrue(get("").contains("value=\"chief@mail.example\""));
		// the same ontology URL keeps the expert history that holds the request's states
		String ui = get("TransformRequest");
		// Seven chart links, one per sensor, show that the request's states were still found after
		// the settings change.
		assertEquals(ui, 7, ui.split("useraction=GetChart", -1).length - 1);
	}

	@Test
	public void serviceAdapterLearnsTheExpertsDiagnosesAndClassifiesOverSoap() throws Exception {
		// The state classified at the end repeats this XML, which the history labels with
		// diagnosis 1; that is the answer asserted below.
		String xml = new Device().getNextXML();
		Model first = Requests.state(xml, 1000);
		Model second = Requests.state(new Device().getNextXML(), 1100);
		Model history = ModelFactory.createDefaultModel();
		// Responses to requests 1001 and 1101 label the two states with diagnoses 1 and 3.
		history.add(expertResponse(first, 1001, DIAGNOSIS + 1));
		history.add(expertResponse(second, 1101, DIAGNOSIS + 3));
		// The learning request lists every diagnosis statement in the history, beside the ontology
		// and the history itself.
		Model learning = Requests.ontology().add(history).add(Requests.learningRequest(history, 1200));
		final Adapter1nnService bean = Adapter1nnServiceUtil.getHome().create();

		final String[] result = new String[1];
		String printed = Printed.during(() -> result[0] = bean.transform(MESSAGE + "Message_for_Learning1200",
				Requests.write(learning)));
		assertEquals("Learned", result[0]);
		// The line checked here is printed by the SOAP client during learning.
		assertTrue(printed.contains("SOAP test client output: Data Accepted"));

		// Ids from 1300 keep this copy's identifiers apart from those of the first state.
		Model again = Requests.state(xml, 1300);
		Model request = Requests.ontology().add(Requests.diagnosticRequest(new Model[] { again }, 1301,
				"http://service-host.example:2020/RalvaBex#knnservice1"));
		// The two-argument call asks the service itself for a diagnosis, with no diagnosis
		// supplied by the caller.
		assertEquals(DIAGNOSIS + 1, bean.transform(MESSAGE + "Message_for_Diagnosis1301", Requests.write(request)));
	}

	@Test
	public void ejbClientLearnsThenGetsADiagnosis() throws Exception {
		String printed = Printed.during(() -> {
			// main prints the stages it completes, and the checks below read them from the
			// captured output.
			AdapterTo1NNServiceEJBClient.main(new String[0]);
			return null;
		});

		assertTrue(printed.contains("Transformation completed\nLearned\n"));
		assertTrue(printed.contains("Classification completed:\n" + DIAGNOSIS + "2\n"));
	}

	/** Stage 1 to 3 for one new state: the expert chooses the given diagnosis; returns the response. */
	private String expertCycle(int diagnosis) throws Exception {
		// Stages 1 to 3 for one new state: store it, request the expert, make the expert's page,
		// choose, respond and store the response.
		storeState();
		get("control2");
		assertTrue(get("RequestExpert4Diagnosis").contains("expert1"));
		assertTrue(get("StoreRequestDevice").contains("stored in the device history"));
		assertTrue(get("StoreRequestExpert").contains("stored in the expert and device histories"));
		String page = get("TransformRequest");
		assertEquals(page, 7, page.split("useraction=GetChart", -1).length - 1);
		get("control3");
		// GetUI must return the same page that TransformRequest built, apart from surrounding
		// whitespace.
		assertEquals(page.trim(), get("GetUI").trim());
		// The posted choice is echoed back with its full diagnosis URI.
		assertTrue(post("useraction=MakeDiagnosis&diagnoses=" + URLEncoder.encode(DIAGNOSIS + diagnosis, "UTF-8"))
				.contains("Chosen diagnosis: " + DIAGNOSIS + diagnosis));
		String response = get("TransformResponse");
		assertTrue(get("StoreResponseExpert").contains("stored in the expert history"));
		assertTrue(get("ResponseDiagnosis2Device").contains("sent to the device"));
		assertTrue(get("StoreResponseDevice").contains("stored in the device history"));
		return response;
	}

	private void storeState() throws Exception {
		get("GenerateState");
		get("TransformState");
		get("StoreState");
	}

	/** The expert's response to a request for the one state, made by the AdapterWebUI bean. */
	private static Model expertResponse(Model state, int id, String diagnosis) throws Exception {
		// The request holds just the one state, numbered from id.
		String request = Requests.write(Requests.diagnosticRequest(new Model[] { state }, id,
				"http://expert-host.example:2020/RalvaBex#expert1"));
		// Response ids start at id + 10, so 1001 gives "1011". The request is added to the
		// returned model, so the history also holds the states that the diagnosis statements refer
		// to.
		return Requests.parse(AdapterWebUIUtil.getHome().create().transform(MESSAGE + "Message_for_Diagnosis" + id,
				diagnosis, request, String.valueOf(id + 10), Requests.template("ExpertResponsetempl.rdf"), null))
				.add(Requests.parse(request));
	}

	private String get(String action) throws Exception {
		// An empty action means the bare controller URL; any other is sent as useraction.
		String uri = action.isEmpty() ? CONTROLLER : CONTROLLER + "?useraction=" + action;
		HttpResponse<String> response = browser.send(HttpRequest.newBuilder(URI.create(uri)).build(),
				HttpResponse.BodyHandlers.ofString());
		// The action is the assertion message, so a failing status names the stage that gave it.
		assertEquals(action, 200, response.statusCode());
		return response.body();
	}

	private String post(String form) throws Exception {
		HttpResponse<String> response = browser.send(HttpRequest.newBuilder(URI.create(CONTROLLER))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		// The form text is the assertion message, so a failing status names the post that gave it.
		assertEquals(form, 200, response.statusCode());
		return response.body();
	}
}
