// Stand-in for the Joseki ontology server (see README.md).
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Joseki ontology server (a host program, not rebuilt; see README.md): answers
 * GET /ontology with the ontology file as RDF/XML, read afresh on every request.
 */
public class OntologyServer {

	public static HttpServer start(int port, final File ontology) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ontology", exchange -> {
			byte[] body = Files.readAllBytes(ontology.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/rdf+xml");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			System.out.println("Ontology stand-in: sent " + ontology + " (" + body.length + " bytes)");
		});
		server.start();
		return server;
	}
}
