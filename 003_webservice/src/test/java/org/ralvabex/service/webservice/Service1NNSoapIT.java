/*
 * Integration test of the SOAP service as the start would host it: Jetty serves the module's built
 * war at /axis on port 8080, is started once for the class and is stopped after it. One test runs
 * the generated client's main and checks what it prints. The other drives the generated port
 * directly with Service1NNTest's shared tables, expecting refusals to come back as ordinary return
 * values rather than faults.
 */
package org.ralvabex.service.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ralvabex.service.webservice.soap.client.Service1NNClient;
import org.ralvabex.service.webservice.soap.client.Service1NNLocalServiceLocator;

import stubs.Host;

/**
 * Service1NN published by this module's war at http://localhost:8080/axis, as the start serves it.
 */
public class Service1NNSoapIT {

	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		server = Host.startWeb(8080, "/axis", "target/axis.war");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void clientLearnsItsTableAndClassifiesItsSample() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer as it is printed.
		System.setOut(new PrintStream(printed, true));
		try {
			Service1NNClient.main(new String[0]);
		} finally {
			// Restored even if main throws, so later output is not lost in the buffer.
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text, text.contains("SOAP test client output: Metadata Accepted"));
		assertTrue(text, text.contains("SOAP test client output: Data Accepted"));
		assertTrue(text, text.contains("SOAP test client output: paper jam critical"));
	}

	@Test
	public void refusalsComeBackThroughTheStub() throws Exception {
		org.ralvabex.service.webservice.soap.client.Service1NNLocal port = new Service1NNLocalServiceLocator()
				.getService1NN();
		// The data is learned first. The sample then lacks only par3, and 25 lies above par1's
		// upper bound of 24.
		port.learn(Service1NNTest.DATA, Service1NNTest.METADATA);

		assertArrayEquals(new String[] { "Server Error occured" },
				port.classify(new String[][] { { "par1", "22" }, { "par2", "0.31" } }));
		assertNull(port.learn(new String[][] { { "25", "0.5", "red", "x" } }, Service1NNTest.METADATA));
	}
}
