// Stand-in for the JBoss server that hosts the program: the start (see README.md).
package stubs;

import java.io.File;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The start, standing in for the JBoss server that hosts the program (see README.md). Run from
 * the project's top folder after the build; it stays up until stopped:
 * <ul>
 * <li>Jetty on port 8080 serves 002_ralvabex at /WebPrototype and 003_webservice at /axis; each web
 * app finds the EJB container, naming and DefaultDS stand-in (org.jnp.interfaces.NamingContextFactory)
 * in its own WEB-INF/lib;</li>
 * <li>the ontology stand-in (OntologyServer) serves josekistart.rdf at http://localhost:2020/ontology;</li>
 * <li>the SMTP stand-in (SmtpServer) takes mail on port 25, and the system property mail.smtp.host
 * points AdapterWebUIBean's notices at it.</li>
 * </ul>
 */
public class Host {

	public static final String ONTOLOGY = "002_ralvabex/src/main/java/org/ralvabex/service/test/josekistart.rdf";

	public static void main(String[] args) throws Exception {
		try {
			System.setProperty("mail.smtp.host", "localhost");
			SmtpServer.start(25);
			OntologyServer.start(2020, new File(ONTOLOGY));
			startWeb(8080, "/axis", "003_webservice/target/axis.war", "/WebPrototype",
					"002_ralvabex/target/WebPrototype.war").join();
		} catch (Exception e) {
			// the servers already up would keep the process alive
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Serves each web app (pairs of context path and war file) with JSP.
	 */
	public static Server startWeb(int port, String... contextsAndWars) throws Exception {
		// Jena's slf4j 1.5 is too old for Jetty's slf4j logging
		System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.StdErrLog");
		Server server = new Server(port);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (int i = 0; i < contextsAndWars.length; i += 2) {
			WebAppContext webapp = new WebAppContext(contextsAndWars[i + 1], contextsAndWars[i]);
			webapp.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
			contexts.addHandler(webapp);
		}
		server.setHandler(contexts);
		server.start();
		return server;
	}
}
