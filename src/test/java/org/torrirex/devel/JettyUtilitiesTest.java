/*
 * Exercises JettyUtilities end to end in one test. It picks a free port, then sets the resource
 * base, a context init parameter and a servlet. It reads responses over HTTP through openURL and
 * checks for a debug log line about a served request. Finally it stops the server and expects
 * connections to be refused. All configuration calls are made before the first openURL, and
 * stopServer comes last, so this single test owns the whole server lifecycle.
 */
package org.torrirex.devel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.torrirex.logging.Level;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;
import org.torrirex.utilities.ThreadUtilities;

public class JettyUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes its servlet init parameter "prefix", the request's "name", the context init parameter
	 * "greeting" and the text of /page.txt read through the servlet context. Each assertion
	 * therefore checks servlet parameters, context parameters and the resource base at once.
	 */
	public static class HelloServlet extends HttpServlet {

		@Override
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.getWriter().write(getInitParameter("prefix") + request.getParameter("name") + ", "
					+ getServletContext().getInitParameter("greeting") + ", "
					+ IOUtilities.getInputStreamAsString(getServletContext().getResourceAsStream("/page.txt")));
		}
	}

	/**
	 * Reads the whole response body as a string; asking HttpURLConnection for its input stream is
	 * what sends the request.
	 */
	private static String read(HttpURLConnection connection) throws IOException {
		return IOUtilities.getInputStreamAsString(connection.getInputStream());
	}

	@Test
	public void servesServletUnderTheContext() throws Exception {
		// Binding port 0 lets the system choose a free port; the socket is closed before Jetty
		// starts, so the server can bind the same port.
		ServerSocket socket = new ServerSocket(0);
		JettyUtilities.setPort(socket.getLocalPort());
		socket.close();
		FileUtilities.writeToFile(new File(folder.getRoot(), "page.txt"), new StringReader("resource"));
		JettyUtilities.setResourceBase(folder.getRoot());
		JettyUtilities.setInitParameter("greeting", "welcome");
		Map<String, Object> initParameters = new HashMap<String, Object>();
		initParameters.put("prefix", "Hello ");
		// Registers HelloServlet under the name "hello"; the map supplies its "prefix" init
		// parameter.
		JettyUtilities.addServlet("hello", HelloServlet.class.getName(), initParameters, 1);

		// "a b" comes back intact, so openURL encodes the parameter value and the servlet receives
		// it decoded.
		assertEquals("Hello a b, welcome, resource", read(JettyUtilities.openURL("hello", "name", "a b")));
		Map<String, String> query = new HashMap<String, String>();
		query.put("name", "c&d");
		// "hello/more" still reaches HelloServlet, so the mapping covers subpaths of "hello". The
		// map form of openURL encodes "&" so it stays part of the value instead of splitting the
		// query.
		assertEquals("Hello c&d, welcome, resource", read(JettyUtilities.openURL("hello/more", query)));
		// An unmapped path answers 404, and a null parameter value is accepted by openURL.
		assertEquals(404, JettyUtilities.openURL("nothing/here", "name", null).getResponseCode());

		// DEBUG on JettyUtilities' logger plus a captured System.out let the test see the request
		// log line. The original stream is restored in finally so later output prints normally.
		LoggerFactory.getInstance().setPackageLevels(Collections.singletonMap(JettyUtilities.class.getName(), Level.DEBUG));
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			// A non-string value, 7, is accepted and rendered as "7".
			assertEquals("Hello 7, welcome, resource", read(JettyUtilities.openURL("hello", "name", 7)));
			// Polls up to 50 times at 100 ms, about five seconds, for the request log line before
			// the assertion below.
			for (int i = 0; i < 50 && !log.toString().contains("Request '/web/hello', response 200"); i++) {
				ThreadUtilities.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		// The captured log is the assertion message, so a failure shows what was printed; the
		// expected path shows servlets are served under "/web".
		assertTrue(log.toString(), log.toString().contains("Request '/web/hello', response 200"));

		// After stopServer the test expects a ConnectException, not an HTTP error status.
		JettyUtilities.stopServer();
		try {
			JettyUtilities.openURL("hello", "name", "x").getResponseCode();
			fail("a stopped server must not answer");
		} catch (ConnectException expected) {
		}
	}
}
