// Stand-in for the mail server of the expert's notices (see README.md).
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the mail server that the expert's notice goes to (see README.md): a plain SMTP
 * server on this machine that accepts every message and prints it with its envelope. It offers
 * no extensions, so clients neither start TLS nor log in.
 */
public class SmtpServer {

	public static ServerSocket start(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					Socket client = server.accept();
					// one thread a connection: a client may keep its connection open after sending
					daemon(() -> {
						try (Socket connection = client) {
							converse(connection);
						} catch (IOException e) {
							System.out.println("SMTP stand-in: " + e);
						}
					});
				} catch (IOException e) {
					if (!server.isClosed()) {
						System.out.println("SMTP stand-in: " + e);
					}
				}
			}
		});
		return server;
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "SMTP stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private static void converse(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.ISO_8859_1);
		reply(out, "220 localhost SMTP stand-in");
		StringBuilder envelope = new StringBuilder();
		for (String line; (line = in.readLine()) != null;) {
			String verb = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
			if (verb.equals("QUIT")) {
				System.out.println("SMTP stand-in: session closed");
				reply(out, "221 Bye");
				return;
			} else if (verb.equals("DATA")) {
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				StringBuilder message = new StringBuilder();
				for (String data; (data = in.readLine()) != null && !data.equals(".");) {
					message.append(data.startsWith(".") ? data.substring(1) : data).append('\n');
				}
				System.out.println("SMTP stand-in: received" + envelope + "\n" + message);
				envelope.setLength(0);
				reply(out, "250 OK: accepted");
			} else if (verb.equals("MAIL") || verb.equals("RCPT")) {
				envelope.append(' ').append(line.substring(line.indexOf(':') + 1).trim());
				reply(out, "250 OK");
			} else if (verb.equals("RSET")) {
				envelope.setLength(0);
				reply(out, "250 OK");
			} else if (verb.equals("HELO") || verb.equals("EHLO") || verb.equals("NOOP")) {
				reply(out, "250 localhost");
			} else {
				reply(out, "502 Command not implemented");
			}
		}
	}

	private static void reply(Writer out, String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}
}
