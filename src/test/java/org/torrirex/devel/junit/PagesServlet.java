/*
 * Test servlet that answers by path info. Fixed pages of several content types come from a map,
 * /cookie sets a session cookie, and anything else gets a 404. /echo writes back the method, the
 * parameters sorted by name, the X-Test header, the cookies and the body. It overrides service, so
 * every HTTP method reaches the same logic.
 */
package org.torrirex.devel.junit;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.torrirex.utilities.IOUtilities;

/**
 * Serves one page of each type by path; /echo answers what it was sent.
 */
public class PagesServlet extends HttpServlet {

	/**
	 * Maps a path to a two-element array of content type and body; the /badjson body is incomplete
	 * JSON.
	 */
	private static final Map<String, String[]> PAGES = new TreeMap<String, String[]>();

	static {
		PAGES.put("/html", new String[] { "text/html", "<html><head><title>Pages</title></head><body>"
				+ "<p id='greeting'>Hello <b>web</b></p><script>var answer = 42;</script></body></html>" });
		PAGES.put("/json", new String[] { "application/json", "{\"name\":\"aurora\",\"count\":3,\"ok\":true,"
				+ "\"none\":null,\"items\":[1,{\"id\":\"a\"},[true]],\"nested\":{\"k\":\"v\"}}" });
		PAGES.put("/badjson", new String[] { "application/json", "{\"name\":" });
		PAGES.put("/js", new String[] { "text/javascript", "var x = 1;" });
		PAGES.put("/text", new String[] { "text/plain", "plain text" });
		PAGES.put("/xml", new String[] { "text/xml", "<list><item id='1'>one</item><item id='2'>two</item></list>" });
		PAGES.put("/bin", new String[] { "application/octet-stream", "bytes" });
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getPathInfo();
		if ("/echo".equals(path)) {
			response.setContentType("text/plain");
			StringBuilder echo = new StringBuilder(request.getMethod());
			// Copying the parameter map into a TreeMap sorts the names, so echo output does not
			// depend on the container's order; only the first value of each parameter is written.
			for (Object name : new TreeMap<Object, Object>(request.getParameterMap()).keySet()) {
				echo.append(' ').append(name).append('=').append(request.getParameter((String) name));
			}
			echo.append(" header=").append(request.getHeader("X-Test"));
			// getCookies returns null when the request carries no cookie, so it is checked on each
			// pass before indexing.
			for (int i = 0; request.getCookies() != null && i < request.getCookies().length; i++) {
				echo.append(" cookie=").append(request.getCookies()[i].getName()).append(':')
						.append(request.getCookies()[i].getValue());
			}
			// The body is read after the parameters; for a form POST the container may already
			// have consumed it, in which case it reads empty.
			echo.append(" body=").append(IOUtilities.getInputStreamAsString(request.getInputStream()));
			response.getWriter().write(echo.toString());
		} else if ("/cookie".equals(path)) {
			response.addCookie(new Cookie("session", "s1"));
			response.setContentType("text/plain");
			response.getWriter().write("set");
		} else if (PAGES.containsKey(path)) {
			response.setContentType(PAGES.get(path)[0]);
			response.getWriter().write(PAGES.get(path)[1]);
		} else {
			// Sends status 404 with the unknown path in the message.
			response.sendError(404, "No page " + path);
		}
	}
}
