/*
 * Runs a step-by-step demo of the RalvaBex message flow in a single servlet. A simulated device
 * produces states, which are turned into RDF by remote EJB adapters, sent to an expert web UI or
 * to a 1nn service for diagnosis or learning, and recorded in three RDF history models kept for
 * the device, the expert and the service. processRequest maps the "useraction" parameter to a JSP
 * path, then tests that path against the constants to run one step: it either forwards to a JSP or
 * writes XML or HTML straight to the response. Steps hand results on through session attributes
 * (for example xmlstate, then rscdfstate, then expertrequest) and through the servlet-context
 * attributes "ui" and "diagnoses", so the browser has to call them in the order of the flow. The
 * device, chart points, stored states, histories and counter are instance fields shared by every
 * session, and processRequest is synchronized so only one request changes them at a time.
 */
package org.ralvabex.servlet;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.javaby.jbyte.Template;
import org.javaby.jbyte.TemplateCreationException;
import org.ralvabex.device.AdapterKF330;
import org.ralvabex.device.AdapterKF330Home;
import org.ralvabex.device.generator.Device;
import org.ralvabex.device.generator.State;
import org.ralvabex.expert.AdapterWebUI;
import org.ralvabex.expert.AdapterWebUIHome;
import org.ralvabex.expert.Point;
import org.ralvabex.expert.webui.charts.Chart;
import org.ralvabex.service.Adapter1nnService;
import org.ralvabex.service.Adapter1nnServiceHome;

public class AccessControl extends HttpServlet {

	/**
	 * Each path is both the dispatcher target and a marker. processRequest stores one of these
	 * references in buildURL and tests it with ==, which matches only because the very same String
	 * object is compared. A path built elsewhere with equal text would match none of the branches.
	 */
	private static String INDEX = "/index.jsp";
	private static String WELCOME = "/welcome.jsp";
	private static String CONTROL1 = "/control1.jsp";
	private static String CONTROL2 = "/control2.jsp";
	private static String CONTROL3 = "/control3.jsp";
	private static String CONTROL4 = "/control4.jsp";
	private static String CONTROL5 = "/control5.jsp";
	private static String GENERATE_DEVICE_STATE = "/generatestate.jsp";
	private static String VIEW_DEVICE_STATE = "/viewstate.jsp";
	private static String TRANSFORM_DEVICE_STATE = "/transformstate.jsp";
	private static String STORE_DEVICE_STATE = "/storestate.jsp";
	private static String REQUEST_EXPERT_4_DIAGNOSIS = "/requestexpert4diagnosis.jsp";
	private static String STORE_REQUEST_DEVICE = "/storerequestdevice.jsp";
	private static String STORE_REQUEST_EXPERT = "/storerequestexpert.jsp";
	private static String TRANSFORM_REQUEST = "/transformrequest.jsp";
	private static String GET_UI = "/getui.jsp";
	private static String GET_CHART = "/getchart.jsp";
	private static String MAKE_DIAGNOSIS = "/makediagnosis.jsp";
	private static String TRANSFORM_RESPONSE = "/transformresponse.jsp";
	private static String STORE_RESPONSE_EXPERT = "/storeresponseexpert.jsp";
	private static String RESPONSE_DIAGNOSIS_2_DEVICE = "/responsediagnosis2device.jsp";
	private static String STORE_RESPONSE_DEVICE = "/storeresponsedevice.jsp";
	private static String REQUEST_SERVICE_4_LEARNING = "/requestservice4learning.jsp";
	private static String STORE_REQUEST_DEVICE_LEARNING = "/storerequest4learning.jsp";
	private static String STORE_REQUEST_SERVICE_LEARNING = "/storerequestservicel.jsp";
	private static String TRANSFORM_REQUEST_LEARNING = "/transformrequestl.jsp";
	private static String REQUEST_SERVICE_4_DIAGNOSTIC = "/requestservice4diagnosis.jsp";
	private static String STORE_REQUEST_DEVICE_DIAGNOSTIC = "/storerequest4diagnosis.jsp";
	private static String STORE_REQUEST_SERVICE_DIAGNOSTIC = "/storerequestserviced.jsp";
	private static String TRANSFORM_REQUEST_DIAGNOSTIC = "/transformrequestd.jsp";
	private static String TRANSFORM_RESPONSE_SERVICE = "/transformresponses.jsp";
	private static String STORE_RESPONSE_SERVICE = "/storeresponseservice.jsp";
	private static String RESPONSE_DIAGNOSIS_2_DEVICE_FROM_SERVICE = "/responsediagnosis2devices.jsp";
	private static String STORE_RESPONSE_DEVICE_FROM_SERVICE = "/storeresponsedevices.jsp";
	private static String CLEAR_HISTORIES = "/clear.jsp";
	private static final String SETTINGS = "/settings.jsp";
	/**
	 * Created in init. GenerateState asks it for the next state XML and then reads its State
	 * object.
	 */
	private Device device = null;
	/**
	 * Chart points accumulated for the whole servlet. Each GenerateState adds seven, and no action
	 * shown here removes any, so every chart covers all states generated since init.
	 */
	private ArrayList data = new ArrayList();
	/**
	 * Parsed RDF models of the states stored by StoreState. RequestExpert4Diagnosis and
	 * RequestService4Diagnosis read its last element, merge all of them and then empty it, so each
	 * diagnosis request covers the states stored since the previous request.
	 */
	private ArrayList states = new ArrayList();
	/**
	 * Collects the expert requests built by RequestExpert4Diagnosis and the expert responses
	 * stored by StoreResponseDevice. RequestService4Learning selects diagnosis statements from it
	 * and also parses the learning request into it. Clear does not reset it.
	 */
	private Model currentDiag = ModelFactory.createDefaultModel();
	/**
	 * The three histories are replaced together by initRemoteHistory. Each one starts as a copy of
	 * the ontology read from ONTOLOGY_URL and grows as the Store* actions add parsed messages.
	 */
	private Model deviceHistory = null;
	private Model expertHistory = null;
	private Model serviceHistory = null;
	/**
	 * Amount added to counter after each successful adapter transform call that receives counter,
	 * so the next generated numbers start that far on.
	 */
	private int range = 50;
	/**
	 * Running number kept as decimal text and used to build message and state URIs. Starting from
	 * "50", a successful TransformState makes it "100". A following RequestExpert4Diagnosis then
	 * uses "101" for v1 and "102" for v51.
	 */
	private String counter = Integer.toString(range);
	/**
	 * Public and mutable: the settings action replaces it and reloads the histories from the new
	 * value.
	 */
	public static String ONTOLOGY_URL = "http://localhost:2020/ontology";
	/**
	 * Status text set by initRemoteHistory, telling whether the ontology could be read.
	 */
	public static String ONTOLOGY_MESSAGE = "";
	private static final String ONTOLOGY_FILE =  "C:/MyTemp/programs/eclipse/workspace/Prototype/inputData/josekistart.rdf";
	/**
	 * Naming provider used by getContext. It is read on each lookup, so a change from settings
	 * applies to the next EJB call.
	 */
	public static String JNDI_URL = "jnp://127.0.0.1:1099";
	public static String HOST_URL = "http://localhost:8080/";
	/**
	 * Replaced from the ontology by initRemoteHistory and from the request by settings. It is
	 * written into the expert resource before the expert history is sent out.
	 */
	public static String EXPERT_EMAIL = "expert@mail.example";
	/**
	 * Built from HOST_URL once, when the class loads. The settings action rebuilds this one and
	 * the four below whenever HOST_URL changes.
	 */
	private static String REQUEST_TEMPLATE = HOST_URL
			+ "WebPrototype/sr/template/RequestDiagtemp.rdf";
	private static String UI_TEMPLATE = HOST_URL
			+ "WebPrototype/sr/template/ui.html";
	private static String EXPERT_RESPONSE_TEMPLATE = HOST_URL
			+ "WebPrototype/sr/template/ExpertResponsetempl.rdf";
	private static String SERVICE_RESPONSE_TEMPLATE = HOST_URL
			+ "WebPrototype/sr/template/ServiceResponsetempl.rdf";
	private static String REQUEST_LEARNING_TEMPLATE = HOST_URL
			+ "WebPrototype/sr/template/RequestLearningtempl.rdf";

	/**
	 * Creates the device first and then loads the histories. A failed load is caught inside
	 * initRemoteHistory and only changes ONTOLOGY_MESSAGE, so the servlet still starts.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		device = new Device();
		initRemoteHistory(ONTOLOGY_URL,ONTOLOGY_FILE);
	}
	
	/**
	 * Replaces all three histories with new empty models before reading. If the read fails
	 * partway, the histories stay new and hold whatever was loaded. Also used by Clear, where it
	 * throws away every stored message.
	 */
	private void initRemoteHistory(String url, String filename) {
		try {
			expertHistory = ModelFactory.createDefaultModel();
			deviceHistory = ModelFactory.createDefaultModel();
			serviceHistory = ModelFactory.createDefaultModel();
			// Model.read(String) fetches and parses the RDF found at that URL into expertHistory.
			expertHistory.read(url); // read RDF from the URL
			// Device and service histories start as copies of the same statements. They are
			// separate models, so later additions to one do not show in the others.
			deviceHistory.add(expertHistory); 
			// initialize models in action
			serviceHistory.add(expertHistory);
			// read expert's email from the ontology
			Property rscdfsEmail = expertHistory
					.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#email");
			Resource expert = expertHistory
					.getResource("http://expert-host.example:2020/RalvaBex#expert1");
			// getRequiredProperty throws when expert1 has no email statement. The catch then
			// reports the ontology as not initialized even though the statements were already
			// loaded.
			EXPERT_EMAIL = expert.getRequiredProperty(rscdfsEmail).getObject()
					.toString();
			ONTOLOGY_MESSAGE = "Ontology is initialized.";
		} catch (Exception e) {
			System.out.println("Cannot access ontology remotely. Error happend:");
			e.printStackTrace(System.out);
			ONTOLOGY_MESSAGE = "Ontology is not initialized. Please start Joseki server and provide correct URL.";
		}
	}

	/**
	 * Same loading as initRemoteHistory, but from a local file. The models are replaced only when
	 * the file exists; otherwise the current histories are kept and a message is printed.
	 */
	private void initLocalHistory(String filename) {
		File file = new File(filename);
		if (file.exists()) {
			expertHistory = ModelFactory.createDefaultModel();
			deviceHistory = ModelFactory.createDefaultModel();
			serviceHistory = ModelFactory.createDefaultModel();
			try {
				FileInputStream fis = new FileInputStream(file);
				// A null base is passed to read, so any relative URIs in the file stay unresolved.
				expertHistory.read(fis, null); // null base URI, since model
				// URIs are absolute
				fis.close();
				deviceHistory.add(expertHistory); // init history with starting
				// point
				// initialize models in action
				serviceHistory.add(expertHistory);
			} catch (Exception e) {
				System.out.println("Cannot access ontology locally. Error happend:");
				e.printStackTrace(System.out);
			}
		} else {
			System.out.println("The file with name " + filename
					+ " does not exist!");
		}
	}

	/**
	 * Builds a new JNDI context on each call, using the JNP naming factory and the given provider
	 * URL. No context is cached, so every lookup pays for a fresh connection setup.
	 */
	private InitialContext getContext(String providerURL) throws NamingException {
		Hashtable props = new Hashtable();
		props.put(Context.INITIAL_CONTEXT_FACTORY,
				"org.jnp.interfaces.NamingContextFactory");
		props.put(Context.PROVIDER_URL, providerURL);
		return new InitialContext(props);
	}

	/**
	 * Looks up the home of the device adapter bean. Callers call create() on it to get a bean for
	 * one transform call.
	 */
	private AdapterKF330Home getHomeDevice() throws NamingException {
		return (AdapterKF330Home) getContext(JNDI_URL).lookup("AdapterKF330");
	}

	/**
	 * Home of the expert web UI adapter, used by TransformRequest and TransformResponse.
	 */
	private AdapterWebUIHome getHomeExpert() throws NamingException {
		return (AdapterWebUIHome) getContext(JNDI_URL).lookup("AdapterWebUI");
	}

	/**
	 * Home of the 1nn service adapter, used by the learning, diagnosis and service-response
	 * transforms.
	 */
	private Adapter1nnServiceHome getHomeService() throws NamingException {
		return (Adapter1nnServiceHome) getContext(JNDI_URL).lookup(
				"Adapter1nnService");
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * GET and POST are handled the same way, so links and forms can trigger any action.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Synchronized on the servlet instance, which serializes all requests. The shared fields
	 * (states, data, counter, histories) are read and written without further locking. An action
	 * name that matches none of the tests leaves buildURL empty; no branch runs and the response
	 * stays empty.
	 */
	private synchronized void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String buildURL = "";
		HttpSession session = request.getSession();
		String userAction = request.getParameter("useraction");
		if (userAction == null) {
			// initial request to the system
			buildURL = WELCOME;
		} else {
			// The tests are independent ifs without else, but the action names are all distinct,
			// so at most one of them sets buildURL.
			if (userAction.equals("control1")) {
				buildURL = CONTROL1;
			}
			if (userAction.equals("control2")) {
				buildURL = CONTROL2;
			}
			if (userAction.equals("control3")) {
				buildURL = CONTROL3;
			}
			if (userAction.equals("control4")) {
				buildURL = CONTROL4;
			}
			if (userAction.equals("control5")) {
				buildURL = CONTROL5;
			}
			if (userAction.equals("clear")) {
				buildURL = CLEAR_HISTORIES;
			}
			if (userAction.equals("settings")) {
				buildURL = SETTINGS;
			}
			if (userAction.equals("GenerateState")) {
				buildURL = GENERATE_DEVICE_STATE;
			}
			if (userAction.equals("ViewState")) {
				buildURL = VIEW_DEVICE_STATE;
			}
			if (userAction.equals("TransformState")) {
				buildURL = TRANSFORM_DEVICE_STATE;
			}
			if (userAction.equals("StoreState")) {
				buildURL = STORE_DEVICE_STATE;
			}
			if (userAction.equals("RequestExpert4Diagnosis")) {
				buildURL = REQUEST_EXPERT_4_DIAGNOSIS;
			}
			if (userAction.equals("StoreRequestDevice")) {
				buildURL = STORE_REQUEST_DEVICE;
			}
			if (userAction.equals("StoreRequestExpert")) {
				buildURL = STORE_REQUEST_EXPERT;
			}
			if (userAction.equals("TransformRequest")) {
				buildURL = TRANSFORM_REQUEST;
			}
			if (userAction.equals("GetChart")) {
				buildURL = GET_CHART;
			}
			if (userAction.equals("GetUI")) {
				buildURL = GET_UI;
			}
			if (userAction.equals("MakeDiagnosis")) {
				buildURL = MAKE_DIAGNOSIS;
			}
			if (userAction.equals("TransformResponse")) {
				buildURL = TRANSFORM_RESPONSE;
			}
			if (userAction.equals("StoreResponseExpert")) {
				buildURL = STORE_RESPONSE_EXPERT;
			}
			if (userAction.equals("ResponseDiagnosis2Device")) {
				buildURL = RESPONSE_DIAGNOSIS_2_DEVICE;
			}
			if (userAction.equals("StoreResponseDevice")) {
				buildURL = STORE_RESPONSE_DEVICE;
			}
			if (userAction.equals("RequestService4Learning")) {
				buildURL = REQUEST_SERVICE_4_LEARNING;
			}
			if (userAction.equals("StoreRequestDeviceL")) {
				buildURL = STORE_REQUEST_DEVICE_LEARNING;
			}
			if (userAction.equals("StoreRequestServiceL")) {
				buildURL = STORE_REQUEST_SERVICE_LEARNING;
			}
			if (userAction.equals("TransformRequestL")) {
				buildURL = TRANSFORM_REQUEST_LEARNING;
			}
			if (userAction.equals("RequestService4Diagnosis")) {
				buildURL = REQUEST_SERVICE_4_DIAGNOSTIC;
			}
			if (userAction.equals("StoreRequestDeviceD")) {
				buildURL = STORE_REQUEST_DEVICE_DIAGNOSTIC;
			}
			if (userAction.equals("StoreRequestServiceD")) {
				buildURL = STORE_REQUEST_SERVICE_DIAGNOSTIC;
			}
			if (userAction.equals("TransformRequestD")) {
				buildURL = TRANSFORM_REQUEST_DIAGNOSTIC;
			}
			if (userAction.equals("TransformResponseS")) {
				buildURL = TRANSFORM_RESPONSE_SERVICE;
			}
			if (userAction.equals("StoreResponseService")) {
				buildURL = STORE_RESPONSE_SERVICE;
			}
			if (userAction.equals("ResponseDiagnosis2DeviceS")) {
				buildURL = RESPONSE_DIAGNOSIS_2_DEVICE_FROM_SERVICE;
			}
			if (userAction.equals("StoreResponseDeviceS")) {
				buildURL = STORE_RESPONSE_DEVICE_FROM_SERVICE;
			}
		}

		// check user action by comparing the flags
		// forward to the corresponding page
		if (buildURL == WELCOME) {
			// The page-only actions just forward; the JSP draws everything it needs from the
			// session or the context.
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == CONTROL1) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == CONTROL2) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == CONTROL3) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == CONTROL4) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == CONTROL5) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Rebuilds every URL derived from HOST_URL so that template loads and the GetUI callback
		// use the new host.
		if (buildURL == SETTINGS) {
			HOST_URL = request.getParameter("host_url");
			REQUEST_TEMPLATE = HOST_URL
					+ "WebPrototype/sr/template/RequestDiagtemp.rdf";
			UI_TEMPLATE = HOST_URL + "WebPrototype/sr/template/ui.html";
			EXPERT_RESPONSE_TEMPLATE = HOST_URL
					+ "WebPrototype/sr/template/ExpertResponsetempl.rdf";
			SERVICE_RESPONSE_TEMPLATE = HOST_URL
					+ "WebPrototype/sr/template/ServiceResponsetempl.rdf";
			REQUEST_LEARNING_TEMPLATE = HOST_URL
					+ "WebPrototype/sr/template/RequestLearningtempl.rdf";
			JNDI_URL = request.getParameter("jndi_url");
			String temp = request.getParameter("ontology_url");
			// Objects.equals also handles a missing parameter (null). The histories are reloaded
			// only when the URL really changes, because reloading discards every message stored so
			// far.
			if (!java.util.Objects.equals(temp, ONTOLOGY_URL)) {
				ONTOLOGY_URL = temp;
				initRemoteHistory(ONTOLOGY_URL,ONTOLOGY_FILE);
			}
			EXPERT_EMAIL = request.getParameter("expert_email");
			try {
				Property rscdfsEmail = expertHistory
						.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#email");
				Resource expert = expertHistory
						.getResource("http://expert-host.example:2020/RalvaBex#expert1");
				// Removing before adding leaves expert1 with exactly one email value, the one just
				// submitted.
				expert.removeAll(rscdfsEmail);
				expert.addProperty(rscdfsEmail, EXPERT_EMAIL);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		if (buildURL == INDEX) {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Produces the next device state. The XML goes to the session for ViewState and
		// TransformState, and its values become chart points. Of the seven points, p3 to p5 are
		// formatted as floats and the rest as integers, all sharing the state's date.
		if (buildURL == GENERATE_DEVICE_STATE) {
			// get next XML-file for the device state
			String stateXML = device.getNextXML();
			// save in session
			session.setAttribute("xmlstate", stateXML);
			// get the state itself
			State state = device.getState();
			// The chart date is also stored in the session as devicedate, so the page can show
			// which state it belongs to.
			String date = state.getDate();
			// create points for the chart
			data.add(new Point(date, "p1", Integer.toString(state.p1)));
			data.add(new Point(date, "p2", Integer.toString(state.p2)));
			data.add(new Point(date, "p3", Float.toString(state.p3)));
			data.add(new Point(date, "p4", Float.toString(state.p4)));
			data.add(new Point(date, "p5", Float.toString(state.p5)));
			data.add(new Point(date, "p6", Integer.toString(state.p6)));
			data.add(new Point(date, "p7", Integer.toString(state.p7)));
			// create the chart itself
			String chart = Chart.generateXYChart(data);
			// save chart and date in the session
			session.setAttribute("chart", chart);
			session.setAttribute("devicedate", date);
			// direct to the corresponding page
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Writes the last generated state XML directly to the response, with no page in between.
		if (buildURL == VIEW_DEVICE_STATE) {
			// get the latest generated state
			String stateXML = (String) session.getAttribute("xmlstate");
			ServletOutputStream out = response.getOutputStream();
			out.print(stateXML);
			response.setContentType("text/xml");
			out.close();
		}
		// Sends the raw state XML and the current counter to the device adapter, which returns the
		// state as RDF. On success counter moves on by range, for example from 50 to 100. On a
		// remote, create or naming failure, output keeps its placeholder text and counter is
		// unchanged. That placeholder is still saved as rscdfstate, and StoreState will later
		// parse it as RDF.
		if (buildURL == TRANSFORM_DEVICE_STATE) {
			// get the latest generated state
			String input = (String) session.getAttribute("xmlstate");
			String output = "State was transformed";
			// call EJB-service
			try {
				AdapterKF330 myBean = getHomeDevice().create();
				output = myBean.transform(input, counter);
				counter = String.valueOf(Integer.parseInt(counter) + range);
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace(System.out);
			} catch (javax.ejb.CreateException e) {
				e.printStackTrace(System.out);
			} catch (javax.naming.NamingException e) {
				e.printStackTrace(System.out);
			}
			// save the response
			session.setAttribute("rscdfstate", output);
			// and return the response to the view
			ServletOutputStream out = response.getOutputStream();
			out.print(output);
			response.setContentType("text/xml");
			out.close();
		}
		// Parses the transformed state as RDF/XML, the default language of Model.read, with an
		// empty base URI. getBytes uses the platform default charset, so the text must survive
		// that round trip.
		if (buildURL == STORE_DEVICE_STATE) {
			// get the state from the session
			String in = (String) session.getAttribute("rscdfstate");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// first save in history ArrayList
			states.add(addData);
			// Model.add returns the same model, so the assignment keeps deviceHistory as the same
			// object. Statements already present are not stored twice, because a model is a set of
			// statements.
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Requires at least one stored state: with an empty list, get(-1) throws. The alarm state
		// is the subject of the first statement in the last stored state whose rscdfs predicate
		// value is devicePhysicalState. nextStatement throws if there is no such statement.
		if (buildURL == REQUEST_EXPERT_4_DIAGNOSIS) {
			// analyze the last element in the history array
			Model laststate = (Model) states.get(states.size() - 1);
			// get predicate, that holds, where in state the alarm was stuck to
			Property rscdfPredicate = ResourceFactory
					.createProperty(
							"http://ontology.example/rscdfs/0.3/rscdfs#","predicate");
			StmtIterator iterator2 = laststate
					.listStatements(new SimpleSelector(null, rscdfPredicate,
							(RDFNode) null) {
						public boolean selects(Statement s) {
							return s
									.getObject()
									.toString()
									.equals(
											"http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalState");
						}
					});
			String statealarm = iterator2.nextStatement().getSubject()
					.toString();
			// All stored states are merged into one model, which becomes the body of the request
			// to the expert. Clearing the list afterwards starts a new batch for the next request.
			Model temp = ModelFactory.createDefaultModel();
			Iterator iterator = states.iterator();
			while (iterator.hasNext()) {
				temp.add(((Model) iterator.next()));
			}
			// empty the history array
			states.clear();
			// build the template
			Template templ = null;
			// Loads the request template over HTTP from REQUEST_TEMPLATE. Every failure is only
			// printed, which leaves templ null; the templ.get call below then throws a
			// NullPointerException.
			try {
				URL url = new URL(REQUEST_TEMPLATE);
				URLConnection conn = url.openConnection();
				InputStream stream = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						stream));
				templ = new Template(br);
				br.close();
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.out);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			} catch (TemplateCreationException e) {
				e.printStackTrace(System.out);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			// append all the state statements
			Template state = templ.get("statestatement");
			// Same selection as above, but over the merged states. Each matching subject fills
			// stateID in the statestatement block, which is appended to the template once per
			// state.
			StmtIterator dfs = temp.listStatements(new SimpleSelector(null,
					rscdfPredicate, (RDFNode) null) {
				public boolean selects(Statement s) {
					return s
							.getObject()
							.toString()
							.equals(
									"http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalState");
				}
			});
			while (dfs.hasNext()) {
				state.set("stateID", dfs.nextStatement().getSubject());
				templ.append("statestatement", state);
			}
			// set other Adapter specific parameters
			// V1 - generate message uri
			counter = String.valueOf(Integer.parseInt(counter) + 1);
			// Counter is raised once for the message number and once more for the new state
			// number. Starting from "100", the message URI ends in 101 and v51 gets "102".
			templ.set("v1", counter);
			// save the message uri in the session
			session.setAttribute("expertrequesturi",
							new StringBuffer(
									"http://message-host.example:2020/RalvaBex#Message_for_Diagnosis")
									.append(counter).toString());
			counter = String.valueOf(Integer.parseInt(counter) + 1);
			// V2 - generate state uri
			templ.set("v51", counter);
			// V3 - state uri of the last state
			templ.set("statealarm", statealarm);
			// V4 - address id of expert
			templ.set("addressID",
					"http://expert-host.example:2020/RalvaBex#expert1");
			// generate String - build the model
			String in = templ.toString();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			// The filled template is parsed into the same model as the states, so the request that
			// is sent carries both the message and every state it refers to.
			temp.read(instr, "");
			// build currend diagnosis from requests to expert
			currentDiag.add(temp);
			// The whole combined model is written back as RDF/XML (a null language means the
			// default). That text is what StoreRequestDevice and StoreRequestExpert parse again.
			StringWriter sw = new StringWriter();
			// write the model back to the string
			temp.write(sw, null);
			in = sw.toString();
			// save request to expert web-ui in session
			session.setAttribute("expertrequest", in);
			// respond back
			ServletOutputStream out = response.getOutputStream();
			out.print(in);
			response.setContentType("text/xml");
			out.close();
		}
		// Records the outgoing expert request in the device history only.
		if (buildURL == STORE_REQUEST_DEVICE) {
			// get the last expert request from the session
			String in = (String) session.getAttribute("expertrequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device history
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Records the request on the expert's side and on the device's. If StoreRequestDevice also
		// ran, the second add to deviceHistory finds the statements already there.
		if (buildURL == STORE_REQUEST_EXPERT) {
			// get the last expert request from the session
			String in = (String) session.getAttribute("expertrequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device and expert history
			expertHistory = expertHistory.add(addData);
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Resets the expert email before serializing, so the expert history that is sent carries
		// the address from the latest settings. The adapter gets the message URI, that history,
		// the UI template URL, a callback URL pointing back to GetUI and the host.
		if (buildURL == TRANSFORM_REQUEST) {
			// previously generated unique id for the message
			String uri = (String) session.getAttribute("expertrequesturi");
			// update the email of the expert
			try {
				Property rscdfsEmail = expertHistory
				.createProperty("http://ontology.example/rscdfs/0.3/rscdfs#email");
				Resource expert = expertHistory
				.getResource("http://expert-host.example:2020/RalvaBex#expert1");
				expert.removeAll(rscdfsEmail);
				expert.addProperty(rscdfsEmail, EXPERT_EMAIL);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			// generate string out of expert history
			StringWriter sw = new StringWriter();
			expertHistory.write(sw, null);
			String in = sw.toString();
			// default output
			String output = "Request was transformed";
			// call expert adapter
			try {
				AdapterWebUI myBean = getHomeExpert().create();
				output = myBean.transform(uri, in, UI_TEMPLATE,
								HOST_URL + "WebPrototype/controller?useraction=GetUI", HOST_URL);
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace(System.out);
			} catch (javax.ejb.CreateException e) {
				e.printStackTrace(System.out);
			} catch (javax.naming.NamingException e) {
				e.printStackTrace(System.out);
			}
			// save the message in context
			getServletContext().setAttribute("ui", output);
			ServletOutputStream out = response.getOutputStream();
			out.print(output);
			response.setContentType("text/html");
			out.close();
		}
		// Streams a chart file back to the browser. Only the name part of the chartname parameter
		// is kept, and it is resolved under the java.io.tmpdir folder. A missing parameter makes
		// new File(null) throw a NullPointerException. A missing file throws FileNotFoundException
		// out of processRequest before anything is written.
		if (buildURL == GET_CHART) {
			String filename = request.getParameter("chartname");
			// charts are written to the temporary folder; only a file there is served
			File file = new File(System.getProperty("java.io.tmpdir"),
					new File(filename).getName());
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			BufferedOutputStream bos = new BufferedOutputStream(response
					.getOutputStream());
			try {
				// Copies 1024 bytes at a time until read returns -1. Only the number of bytes
				// actually read is written from each chunk.
				byte[] input = new byte[1024];
				boolean eof = false;
				while (!eof) {
					int length = bis.read(input);
					if (length == -1) {
						eof = true;
					} else {
						bos.write(input, 0, length);
					}
				}
				bos.flush();
			} finally {
				bis.close();
				bos.close();
			}
		}
		// Copies the shared UI from the context into this session so getui.jsp can show it.
		if (buildURL == GET_UI) {
			String output = (String) getServletContext().getAttribute("ui");
			// save into session
			session.setAttribute("ui", output);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// The expert's submitted diagnoses are stored context-wide, where TransformResponse picks
		// them up.
		if (buildURL == MAKE_DIAGNOSIS) {
			String diagnoses = request.getParameter("diagnoses");
			// save into context
			getServletContext().setAttribute("diagnoses", diagnoses);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Builds the expert's response from the message URI of this session, the diagnoses in the
		// context, the full expert history and the counter. On success the counter moves on by
		// range. On a remote, create or naming failure, the placeholder text becomes
		// expertresponse.
		if (buildURL == TRANSFORM_RESPONSE) {
			// get the unique identifier for the message from the session
			String uri = (String) session.getAttribute("expertrequesturi");
			// get the diagnoses from the context
			String diagnosis = (String) getServletContext().getAttribute(
					"diagnoses");
			// generate string out of expert history
			StringWriter sw = new StringWriter();
			expertHistory.write(sw, null);
			String in = sw.toString();
			// default output
			String output = "Response was transformed";
			// call adapter
			try {
				AdapterWebUI myBean = getHomeExpert().create();
				output = myBean.transform(uri, diagnosis, in, counter,
						EXPERT_RESPONSE_TEMPLATE, null);
				counter = String.valueOf(Integer.parseInt(counter) + range);
			} catch (java.rmi.RemoteException e) {
				e.printStackTrace(System.out);
			} catch (javax.ejb.CreateException e) {
				e.printStackTrace(System.out);
			} catch (javax.naming.NamingException e) {
				e.printStackTrace(System.out);
			}
			session.setAttribute("expertresponse", output);
			ServletOutputStream out = response.getOutputStream();
			out.print(output);
			response.setContentType("text/xml");
			out.close();
		}
		// Records the expert response in the expert history.
		if (buildURL == STORE_RESPONSE_EXPERT) {
			// get the last expert response from the session
			String in = (String) session.getAttribute("expertresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to expert history
			expertHistory = expertHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Adds the same response to the expert history again. Statements already stored are not
		// duplicated, so repeating this step leaves the model unchanged.
		if (buildURL == RESPONSE_DIAGNOSIS_2_DEVICE) {
			// get the last expert response from the session
			String in = (String) session.getAttribute("expertresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to expert history
			expertHistory = expertHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Besides the device history, the response goes into currentDiag. That is where
		// RequestService4Learning later finds the diagnosis statements.
		if (buildURL == STORE_RESPONSE_DEVICE) {
			// get the last expert response from the session
			String in = (String) session.getAttribute("expertresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device history
			currentDiag.add(addData);
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// LEARNING STARTS
		if (buildURL == REQUEST_SERVICE_4_LEARNING) { // this transformation is
			// generation of the learning
			// request
			// get predicate, that holds, where in state the alarm was stuck to
			Property rscdfPredicate = ResourceFactory
					.createProperty(
							"http://ontology.example/rscdfs/0.3/rscdfs#",
							"predicate");
			// build the template
			Template templ = null;
			// Loads the learning template from REQUEST_LEARNING_TEMPLATE. Only checked exceptions
			// are caught here, and a failure leaves templ null, so the next call throws.
			try {
				URL url = new URL(REQUEST_LEARNING_TEMPLATE);
				URLConnection conn = url.openConnection();
				InputStream stream = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						stream));
				templ = new Template(br);
				br.close();
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.out);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			} catch (TemplateCreationException e) {
				e.printStackTrace(System.out);
			}
			// append all the diagnosis statements
			Template diagnosis = templ.get("diagnosisstatement");
			// Selects, from every request and response collected in currentDiag, the statements
			// whose rscdfs predicate value is devicePhysicalDiagnosis. Each subject is appended as
			// one diagnosisstatement block.
			StmtIterator dfd = currentDiag
					.listStatements(new SimpleSelector(null, rscdfPredicate,
							(RDFNode) null) {
						public boolean selects(Statement s) {
							return s
									.getObject()
									.toString()
									.equals(
											"http://ontology.example/rscdfs/0.3/ontologies/conditionOntology#devicePhysicalDiagnosis");
						}
					});
			while (dfd.hasNext()) {
				diagnosis.set("diagID", dfd.nextStatement().getSubject());
				templ.append("diagnosisstatement", diagnosis);
			}
			// set other Adapter specific parameters (V1)
			// V1 - generates message uri
			counter = String.valueOf(Integer.parseInt(counter) + 1);
			templ.set("v1", counter);
			// save identifier in session
			session.setAttribute( "learningrequesturi",
							new StringBuffer(
									"http://message-host.example:2020/RalvaBex#Message_for_Learning")
									.append(counter).toString());
			// generate String - build the model
			String in = templ.toString();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			// The learning message is parsed into currentDiag itself, so later learning requests
			// also carry the earlier ones. The whole of currentDiag is what gets sent.
			currentDiag.read(instr, "");
			StringWriter sw = new StringWriter();
			// write the model back to the string
			currentDiag.write(sw, null);
			in = sw.toString();
			// save request to receiver in session
			session.setAttribute("learningrequest", in);
			// respond back
			ServletOutputStream out = response.getOutputStream();
			out.print(in);
			response.setContentType("text/xml");
			out.close();
		}
		// Records the learning request in the device history.
		if (buildURL == STORE_REQUEST_DEVICE_LEARNING) {
			// get the last learning request from the session
			String in = (String) session.getAttribute("learningrequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device history
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Records the learning request on the service side and on the device side.
		if (buildURL == STORE_REQUEST_SERVICE_LEARNING) {
			// get the last learning request from the session
			String in = (String) session.getAttribute("learningrequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to learner history
			serviceHistory = serviceHistory.add(addData);
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Sends the service history and the learning message URI to the 1nn service. Its reply is
		// stored as servicediagnosis, the same attribute TransformRequestD writes, and is shown as
		// bold centered HTML.
		if (buildURL == TRANSFORM_REQUEST_LEARNING) {
			// previously generated unique id for the message
			String uri = (String) session.getAttribute("learningrequesturi");
			// generate string out of service history
			StringWriter sw = new StringWriter();
			serviceHistory.write(sw, null);
			String in = sw.toString();
			// default output
			String output = "Request was transformed";
			// call service adapter
			try {
				Adapter1nnService myBean = getHomeService().create();
				output = myBean.transform(uri, in);
			} catch (RemoteException e) {
				e.printStackTrace(System.out);
			} catch (CreateException e) {
				e.printStackTrace(System.out);
			} catch (NamingException e) {
				e.printStackTrace(System.out);
			}
			session.setAttribute("servicediagnosis", output);
			ServletOutputStream out = response.getOutputStream();
			out.print(new StringBuffer("<center><b>").append(output).toString());
			response.setContentType("text/html");
			out.close();
		}
		// LEARNING ENDS
		// DIAGNOSIS STARTS
		if (buildURL == REQUEST_SERVICE_4_DIAGNOSTIC) { // this
			// transformation
			// is generation
			// of the
			// diagnosis request
			// analyze the last element in the history array
			Model laststate = (Model) states.get(states.size() - 1);
			// get predicate, that holds, where in state the alarm was stuck to
			Property rscdfPredicate = ResourceFactory
					.createProperty(
							"http://ontology.example/rscdfs/0.3/rscdfs#",
							"predicate");
			// Requires at least one stored state, and a devicePhysicalState statement in the last
			// one; otherwise get or nextStatement throws. This path builds the same kind of
			// request as the expert path, but addresses it to the knn service.
			StmtIterator iterator2 = laststate
					.listStatements(new SimpleSelector(null, rscdfPredicate,
							(RDFNode) null) {
						public boolean selects(Statement s) {
							return s
									.getObject()
									.toString()
									.equals(
											"http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalState");
						}
					});
			String statealarm = iterator2.nextStatement().getSubject()
					.toString();
			// Merging and clearing the states here also empties them for the expert path, so both
			// paths share one batch of stored states.
			Model temp = ModelFactory.createDefaultModel();
			Iterator iterator = states.iterator();
			while (iterator.hasNext()) {
				temp.add(((Model) iterator.next()));
			}
			// empty the history array
			states.clear();
			// build the template
			Template templ = null;
			// Same template as the expert request. A load failure leaves templ null and makes
			// templ.get throw.
			try {
				URL url = new URL(REQUEST_TEMPLATE);
				URLConnection conn = url.openConnection();
				InputStream stream = conn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						stream));
				templ = new Template(br);
				br.close();
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.out);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			} catch (TemplateCreationException e) {
				e.printStackTrace(System.out);
			}
			// append all the state statements
			Template state = templ.get("statestatement");
			StmtIterator dfs = temp.listStatements(new SimpleSelector(null,
					rscdfPredicate, (RDFNode) null) {
				public boolean selects(Statement s) {
					return s
							.getObject()
							.toString()
							.equals(
									"http://ontology.example/rscdfs/0.3/ontologies/containerOntology#devicePhysicalState");
				}
			});
			while (dfs.hasNext()) {
				state.set("stateID", dfs.nextStatement().getSubject());
				templ.append("statestatement", state);
			}
			// set other Adapter specific parameters
			// V1 - generate message uri
			counter = String.valueOf(Integer.parseInt(counter) + 1);
			templ.set("v1", counter);
			// save the message uri in the session
			session.setAttribute("servicerequesturi",
							new StringBuffer(
									"http://message-host.example:2020/RalvaBex#Message_for_Diagnosis")
									.append(counter).toString());
			counter = String.valueOf(Integer.parseInt(counter) + 1);
			// V2 - generate state uri
			templ.set("v51", counter);
			// V3 - state uri of the last state
			templ.set("statealarm", statealarm);
			// V4 - address id of knn service
			templ.set("addressID",
					"http://service-host.example:2020/RalvaBex#knnservice1");
			// generate String - build the model
			String in = templ.toString();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			// Unlike the expert path, this request is not added to currentDiag, so learning never
			// sees service requests.
			temp.read(instr, "");
			StringWriter sw = new StringWriter();
			// write the model back to the string
			temp.write(sw, null);
			in = sw.toString();
			// save request to 1nn service in session
			session.setAttribute("servicerequest", in);
			// respond back
			ServletOutputStream out = response.getOutputStream();
			out.print(in);
			response.setContentType("text/xml");
			out.close();
		}
		// Records the service diagnosis request in the device history.
		if (buildURL == STORE_REQUEST_DEVICE_DIAGNOSTIC) {
			// get the last service request from the session
			String in = (String) session.getAttribute("servicerequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device history
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Records the service diagnosis request in the service and device histories.
		if (buildURL == STORE_REQUEST_SERVICE_DIAGNOSTIC) {
			// get the last service request from the session
			String in = (String) session.getAttribute("servicerequest");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to knn service history
			serviceHistory = serviceHistory.add(addData);
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// On any adapter failure the identifier stays empty, and the page shows the heading with
		// nothing after it.
		if (buildURL == TRANSFORM_REQUEST_DIAGNOSTIC) {
			// previously generated unique id for the message
			String uri = (String) session.getAttribute("servicerequesturi");
			// generate string out of knn service history
			StringWriter sw = new StringWriter();
			serviceHistory.write(sw, null);
			String in = sw.toString();
			// prepare empty output
			String output = "";
			// call knn adapter
			try {
				Adapter1nnService myBean = getHomeService().create();
				output = myBean.transform(uri, in);
			} catch (RemoteException e) {
				e.printStackTrace(System.out);
			} catch (CreateException e) {
				e.printStackTrace(System.out);
			} catch (NamingException e) {
				e.printStackTrace(System.out);
			}
			// Overwrites any learning reply stored under the same name. TransformResponseS uses
			// whichever of the two was stored last.
			session.setAttribute("servicediagnosis", output);
			ServletOutputStream out = response.getOutputStream();
			out.print(new StringBuffer(
					"<center><b> Diagnosis has unique identifier:<br/>")
					.append(output).toString());
			response.setContentType("text/html");
			out.close();
		}
		// DIAGNOSIS ENDS
		if (buildURL == TRANSFORM_RESPONSE_SERVICE) {
			// get the unique identifier for the message from the session
			String uri = (String) session.getAttribute("servicerequesturi");
			// get the diagnoses from session
			String diagnosis = (String) session.getAttribute("servicediagnosis");
			// generate string out of knn history
			StringWriter sw = new StringWriter();
			// Builds the service response from the message URI, the stored diagnosis, the service
			// history and the counter. On success counter moves on by range. On failure an empty
			// string is stored as serviceresponse.
			serviceHistory.write(sw, null);
			String in = sw.toString();
			// empty output
			String output = "";
			// call adapter
			try {
				Adapter1nnService myBean = getHomeService().create();
				output = myBean.transform(uri, diagnosis, in, counter,
						SERVICE_RESPONSE_TEMPLATE);
				counter = String.valueOf(Integer.parseInt(counter) + range);
			} catch (RemoteException e) {
				e.printStackTrace(System.out);
			} catch (CreateException e) {
				e.printStackTrace(System.out);
			} catch (NamingException e) {
				e.printStackTrace(System.out);
			}
			session.setAttribute("serviceresponse", output);
			ServletOutputStream out = response.getOutputStream();
			out.print(output);
			response.setContentType("text/xml");
			out.close();
		}
		// Records the service response in the service history.
		if (buildURL == STORE_RESPONSE_SERVICE) {
			// get the last service response from the session
			String in = (String) session.getAttribute("serviceresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to knn service history
			serviceHistory = serviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Adds the same response to the service history again. Statements already present are not
		// duplicated.
		if (buildURL == RESPONSE_DIAGNOSIS_2_DEVICE_FROM_SERVICE) {
			// get the last service response from the session
			String in = (String) session.getAttribute("serviceresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to knnservice history
			serviceHistory = serviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Records the service response in the device history, but not in currentDiag.
		if (buildURL == STORE_RESPONSE_DEVICE_FROM_SERVICE) {
			// get the last service response from the session
			String in = (String) session.getAttribute("serviceresponse");
			Model addData = ModelFactory.createDefaultModel();
			ByteArrayInputStream instr = new ByteArrayInputStream(
					new String(in).getBytes());
			addData.read(instr, "");
			// add to device history
			deviceHistory = deviceHistory.add(addData);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
		// Reloads all three histories from ONTOLOGY_URL, dropping every stored message. The states
		// list, chart points, currentDiag and counter keep their values.
		if (buildURL == CLEAR_HISTORIES) {
			// clear histories in models and initialize them again
			initRemoteHistory(ONTOLOGY_URL,null);
			RequestDispatcher rd = getServletContext().getRequestDispatcher(
					buildURL);
			rd.forward(request, response);
		}
	}
}
