/*
 * Runs an embedded Jetty HTTP server for development and tests, and builds the URLs and
 * connections used to call it. The server, its single servlet context and its request log are
 * created lazily on the first call that needs them, and later calls reuse them. Servlets are added
 * by stopping the server, registering a holder at a normalized path, and starting it again. URLs
 * are built from the shared HOST, port and CONTEXT fields plus a normalized path and a UTF-8
 * encoded query string.
 */
package org.torrirex.devel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.utilities.ThreadUtilities;
import org.mortbay.component.LifeCycle;
import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Request;
import org.mortbay.jetty.RequestLog;
import org.mortbay.jetty.Response;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.handler.RequestLogHandler;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class JettyUtilities {

	private static Logger LOGGER = LoggerFactory.getLogger(JettyUtilities.class);

	/**
	 * Created once by createServer and kept after stopServer, so a later startServer restarts the
	 * same configuration.
	 */
	private static org.mortbay.jetty.Server server; // HTTP server

	/**
	 * Set together with server in createServer; setInitParameter, setResourceBase and addServlet
	 * read it only after calling createServer.
	 */
	private static Context context;

	/**
	 * Read by createServer when the connector is built, and by getServletURL on every call. A
	 * change made after the server exists only alters the URLs that are built, not the port the
	 * server listens on.
	 */
	public static int port = 30000;

	public static String HOST = "localhost";

	public static String CONTEXT = "web";

	private static final Map<String, Object> EMPTY_MAP = new HashMap<String, Object>();

	/**
	 * Request log for the server: its lifecycle methods only write log messages, isStarted reports
	 * the server's own state, and each request is logged at debug level with its URI and response
	 * status.
	 */
	static class ServerRequestLog implements RequestLog {

		public void addLifeCycleListener(LifeCycle.Listener listener) {
		}

		public void removeLifeCycleListener(LifeCycle.Listener listener) {
		}

		public boolean isStarted() {
			return server.isStarted();
		}

		public void start() throws Exception {
			LOGGER.info("Start WEB Server");
		}

		public void stop() throws InterruptedException {
			LOGGER.info("Stop WEB Server");
		}

		public boolean isRunning() {
			return false;
		}

		public boolean isStarting() {
			return false;
		}

		public boolean isStopping() {
			return false;
		}

		public boolean isStopped() {
			return false;
		}

		public boolean isFailed() {
			return false;
		}

		public void log(Request request, Response response) {
			LOGGER.debug("Request '%s', response %s", request.getRequestURI(), response.getStatus());
		}

	}

	public static void setPort(int port) {
		JettyUtilities.port = port;
	}

	private static void createServer() {
		// Makes repeated calls a no-op once the server exists.
		if (server != null) {
			return;
		}
		// set up server
		server = new org.mortbay.jetty.Server();
		// Passed into a RequestLogHandler below so every handled request reaches
		// ServerRequestLog.log.
		final RequestLog requestLogger = new ServerRequestLog();
		// Connector
		try {
			Connector connector = new SocketConnector();
			connector.setPort(port);
			server.addConnector(connector);

			// Serves the context under "/" + CONTEXT with session support, for example "/web".
			context = new Context(server, "/" + CONTEXT, Context.SESSIONS);
			// Servlet classes are loaded with this class's loader.
			context.setClassLoader(JettyUtilities.class.getClassLoader());

			server.addHandler(context);
			RequestLogHandler requestLogHandler = new RequestLogHandler();
			requestLogHandler.setRequestLog(requestLogger);
			server.addHandler(requestLogHandler);
		} catch (Exception e) {
			// The failure is only logged, so a partly configured server can remain and a later
			// call may find context unset.
			LOGGER.error("Could not create listeners", e);
		}

	}

	public static void setInitParameter(String param, String value) {
		createServer();
		context.getInitParams().put(param, value);
	}

	public static void setResourceBase(File folder) {
		createServer();
		context.setResourceBase(folder.getAbsolutePath());
	}

	public static void startServer() {
		try {
			createServer();
			// Starting an already started server is skipped, so startServer can be called
			// repeatedly.
			if (!server.isStarted()) {
				server.start();
			}
		} catch (Throwable t) {
			// Any failure, including errors, is rethrown as an Error that carries the cause.
			throw new Error("Cannot start HTTP server", t);
		}
	}

	public static void stopServer() {
		try {
			// Does nothing if the server was never created.
			if (server != null) {
				server.stop();
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot stop HTTP server", e);
		}
	}

	/***
	 * Opens a connection for the servlet
	 * 
	 * @param path
	 * @param param
	 * @param value
	 * 
	 * @return conn The connection to the open servelt
	 * 
	 * @throws IOException
	 *             For connection errors
	 */
	public static HttpURLConnection openURL(String path, String param, Object value) throws IOException {

		// A null value leaves the map empty, so the URL gets no query string.
		HashMap params = new HashMap();
		if (value != null) {
			params.put(param, value);
		}
		return openURL(path, params);
	}

	/***
	 * Opens a connection.
	 * 
	 * @param path
	 * @param params
	 * 
	 * @return OPen connection
	 * 
	 * @throws IOException
	 */
	public static HttpURLConnection openURL(String path, Map params) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) getServletURL(path, params).openConnection();
		// The connection is opened before it is returned, so connection errors surface here as
		// IOException.
		connection.connect();
		return connection;
	}

	/***
	 * Returns the internal URL for servlet
	 * @param path 
	 * @param params
	 *            List of parameter
	 * @return url
	 */
	public static URL getServletURL(String path, Map params) {
		// building url
		if (params != null && !params.isEmpty()) {
			// For example "x" with {a="1 2"} becomes "x?a=1+2".
			path = path + '?' + toEncodedString(params);
		}
		return getServletURL(path);
	}

	public static URL getServletURL(String path) {
		try {
			if (path == null) {
				path = "";
			}
			String realPath = "/" + CONTEXT + "/" + path;
			realPath = normalizeURLPath(realPath);

			return new URL("http://" + HOST + ':' + Integer.toString(port) + "/" + realPath);
		} catch (MalformedURLException e) {
			throw new RuntimeException("Could not create test URL", e);
		}
	}

	/**
	 * @param name
	 *            servlet url mapping
	 * @param servletClassName
	 * @param initOrder
	 */
	public static void addServlet(String name, String servletClassName, int initOrder) {
		addServlet(name, servletClassName, EMPTY_MAP, initOrder);
	}

	/**
	 * Dynamically adds a servlet to the context.
	 * 
	 * @param path
	 *            servlet url mapping
	 * @param servletClassName
	 * @param initParams
	 * @param initOrder
	 */
	public static void addServlet(String path, String servletClassName, Map<String, Object> initParams, int initOrder) {
		LOGGER.info("Add servet : " + path + ", class : " + servletClassName);
		try {
			// The server is stopped before the servlet is registered and started again afterwards.
			stopServer();
			createServer();
			String name = path;
			if (name == null || name.length() == 0) {
				name = "root";
			}
			path = path + "/*";
			path = "/" + normalizeURLPath(path);
			Class<?> servletClass = Class.forName(servletClassName);

			ServletHolder servletHolder = context.getServletHandler().newServletHolder(servletClass);
			servletHolder.setInitOrder(initOrder);
			// Entries with null values are skipped, and other values are passed as their toString
			// form.
			for (String key : initParams.keySet()) {
				Object value = initParams.get(key);
				if (value != null) {
					servletHolder.setInitParameter(key, value.toString());
				}
			}

			context.addServlet(servletHolder, path);

			startServer();
		} catch (Throwable t) {
			// Any failure, including a failed start, is rethrown as an Error.
			throw new Error("Cannot add serlvet : ", t);
		}
		// Pauses for 100 ms after the restart before returning to the caller.
		ThreadUtilities.sleep(100);
	}

	/***
	 * URL-encodes the input string using UTF-8
	 * 
	 * @param s
	 *            Input string
	 * @return Output string
	 */
	public static String encode(String s) {
		try {
			// Spaces become "+" and reserved characters are percent-encoded, for example "a b&c"
			// becomes "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Unsuported encoding : " + e.getMessage());
		}
	}

	/***
	 * Returns encoded representation of parameter - value pairs.
	 * 
	 * @param args
	 *            Parameter map
	 * 
	 * @return Encododed parameter - value pair string
	 */
	private static String toEncodedString(Map args) {

		StringBuilder buf = new StringBuilder();

		Iterator it = args.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Object value = args.get(name);
			// Keys with null values are left out, and pairs follow the map's iteration order.
			if (value == null) {
				continue;
			}
			buf.append(encode(name)).append('=').append(encode(value.toString()));
			if (it.hasNext()) {
				buf.append('&');
			}
		}
		return buf.toString();
	}

	public static String normalizeURLPath(String path) {
		final StringBuilder buffer = new StringBuilder();
		final int length = path.length();
		// Starting from '/' drops every leading slash.
		char lastChar = '/';
		for (int i = 0; i < length; i++) {
			char c = path.charAt(i);
			// Backslashes are treated as slashes, and a slash that follows another slash is
			// dropped. For example "/web//a\b" becomes "web/a/b", while a trailing slash is kept.
			if (c == '\\') {
				c = '/';
			}
			if (lastChar == '/') {
				if (c != '/') {
					buffer.append(c);
				}
			} else {
				buffer.append(c);
			}
			lastChar = c;
		}
		return buffer.toString();
	}

}
