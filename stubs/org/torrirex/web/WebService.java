/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.torrirex.ApplicationContext;
import org.torrirex.configuration.Configuration;
import org.torrirex.configuration.MemoryConfiguration;
import org.torrirex.parameter.Parameters;

/**
 * The application's web server, as its configuration names it:
 * aurora.web.host (localhost), aurora.web.port (8080), aurora.web.context (none).
 */
public class WebService {

	private static final WebService INSTANCE = new WebService();

	public static WebService getInstance() {
		return INSTANCE;
	}

	private static String get(String name, String defaultValue) {
		Configuration configuration = ApplicationContext.isAvailable() ? ApplicationContext.getApplication()
				.getConfiguration() : new MemoryConfiguration();
		String value = configuration.getString(name);
		return value == null ? defaultValue : value;
	}

	public URIManager getURIManager() {
		return new URIManager();
	}

	public WebServerContext getWebServerContext() {
		return new WebServerContext();
	}

	/** Builds the application's URLs. */
	public static class URIManager {

		public String getURI(String path, String query) {
			StringBuilder uri = new StringBuilder("http://").append(get("aurora.web.host", "localhost")).append(':')
					.append(get("aurora.web.port", "8080"));
			for (String part : new String[] { get("aurora.web.context", ""), path }) {
				if (part != null && part.replace("/", "").length() > 0) {
					uri.append('/').append(part.replaceAll("^/+|/+$", ""));
				}
			}
			if (path == null || path.endsWith("/") || path.length() == 0) {
				uri.append('/');
			}
			return query == null ? uri.toString() : uri + "?" + query;
		}

		public String getURI(String path, Parameters query) {
			StringBuilder buffer = new StringBuilder();
			try {
				for (String name : query.getNames()) {
					buffer.append(buffer.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8")).append('=')
							.append(URLEncoder.encode(query.getString(name), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return getURI(path, buffer.toString());
		}
	}

	/** The web server the application runs in. */
	public static class WebServerContext {

		public String getHost() {
			return get("aurora.web.host", "localhost");
		}
	}
}
