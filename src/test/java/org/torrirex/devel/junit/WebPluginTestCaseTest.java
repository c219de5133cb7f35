/*
 * Tests the web plug-in test base class against a live servlet: before the class, a free port is
 * chosen and a servlet named "pages" is registered, and before each test an application is started
 * with the Demo recording plug-in and a configuration that points the web port and context at that
 * server. Each test fetches paths under pages/ and checks one thing: that the page class follows
 * the response, that parameters, headers, bodies and cookies reach the server, or that an error
 * status throws. The version field stays null except in the browser-version test, which sets it
 * before calling newWebBrowser.
 */
package org.torrirex.devel.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.torrirex.configuration.Configuration;
import org.torrirex.devel.JettyUtilities;
import org.torrirex.devel.junit.demo.RecordingPlugin;
import org.torrirex.devel.junit.html.CookieManager;
import org.torrirex.devel.junit.html.HtmlPage;
import org.torrirex.devel.junit.html.HttpMethod;
import org.torrirex.devel.junit.html.HttpStatusCodeException;
import org.torrirex.devel.junit.html.JSONPage;
import org.torrirex.devel.junit.html.JavaScriptPage;
import org.torrirex.devel.junit.html.ScriptResult;
import org.torrirex.devel.junit.html.TextPage;
import org.torrirex.devel.junit.html.UnexpectedPage;
import org.torrirex.devel.junit.html.WebBrowser;
import org.torrirex.devel.junit.html.WebRequest;
import org.torrirex.devel.junit.html.XmlPage;
import org.torrirex.devel.junit.html.tag.Element;
import org.torrirex.devel.junit.json.JSONException;
import org.torrirex.devel.junit.json.JSONObject;
import org.torrirex.parameter.HashMapParameters;
import org.torrirex.parameter.Parameters;
import org.torrirex.plugin.Plugin;
import org.torrirex.web.WebService;
import org.w3c.dom.Node;

public class WebPluginTestCaseTest extends WebPluginTestCase {

	/**
	 * Returned by getBrowserVersion. JUnit 4 makes a new instance for each test method, so a
	 * version set in one test does not carry into the next.
	 */
	private WebBrowser.Version version;

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 makes the system pick a free port. The socket is closed at once so the server can
		// bind that same port later.
		ServerSocket socket = new ServerSocket(0);
		JettyUtilities.setPort(socket.getLocalPort());
		socket.close();
		JettyUtilities.addServlet("pages", PagesServlet.class.getName(), 1);
	}

	@Override
	protected Class<? extends Plugin> getPluginClass() {
		// Demo is the plug-in under test; its start adds "Demo" to RecordingPlugin.RUNNING.
		return RecordingPlugin.Demo.class;
	}

	@Override
	protected boolean isClientEnvironment() {
		return true;
	}

	@Override
	public WebBrowser.Version getBrowserVersion() {
		return version;
	}

	@Override
	protected void setupConfiguration(Configuration configuration) {
		// JettyUtilities.port was set in serve(), which JUnit runs before any @Before or test
		// method, so the application's URIs point at that server.
		configuration.setString("aurora.web.port", Integer.toString(JettyUtilities.port));
		configuration.setString("aurora.web.context", JettyUtilities.CONTEXT);
	}

	@Before
	public void start() {
		// Starts a fresh application before every test, so no state is shared through the
		// application between tests.
		startApplication();
	}

	@Test
	public void fetchesHtmlPage() {
		HtmlPage page = (HtmlPage) getPage("pages/html");

		assertEquals("Pages", page.getTitle());
		assertEquals("Hello web", page.getElementById("greeting").getTextContent());
		assertEquals("p", page.getBody().getFirstChild().getNodeName());
		assertEquals("html", page.getDocumentElement().getTagName());
		assertEquals(1, page.getElementsByTagName("b").getLength());
		assertTrue(page.toText().contains("Hello web"));
		assertTrue(page.toXml().contains("<b>"));
		// The page's script must define answer as 42 for this to give 43.
		ScriptResult result = page.executeJavascript("answer + 1");
		assertEquals(43, ((Number) result.getResult()).intValue());
		assertTrue(page.executeJavascript("answer == 0").isFalse());
		assertTrue(page.executeJavascript("undefined").isUndefined());
		assertTrue(result.getNewPage() instanceof HtmlPage);

		assertNull(page.getElementById("absent"));
		Element body = page.getBody();
		Element greeting = page.getElementById("greeting");
		assertTrue(greeting.isSameNode(page.getElementById("greeting")));
		// compareDocumentPosition returns a bit mask. The greeting lies inside body and after it,
		// so the result is CONTAINED_BY (16) | FOLLOWING (4) = 20.
		assertEquals(Node.DOCUMENT_POSITION_CONTAINED_BY | Node.DOCUMENT_POSITION_FOLLOWING,
				body.compareDocumentPosition(greeting));
		// Appending a node that is already in the tree moves it. The assertions imply body holds
		// just the greeting and a script, so the order becomes script, greeting; insertBefore then
		// restores greeting, script; replaceChild takes greeting out of its place and puts it
		// where the script was, leaving one child.
		body.appendChild(greeting);
		assertEquals("script", body.getFirstChild().getNodeName());
		body.insertBefore(greeting, body.getFirstChild());
		assertTrue(greeting.isSameNode(body.getFirstChild()));
		body.replaceChild(greeting, body.getLastChild());
		assertEquals(1, body.getChildNodes().getLength());
		body.removeChild(greeting);
		assertFalse(body.hasChildNodes());
	}

	@Test
	public void browserVersionsAndJavaScriptSwitch() {
		version = new org.torrirex.devel.junit.html.htmlunit.WebBrowserFactoryImpl().newInternetExplorer6();
		WebBrowser browser = newWebBrowser();
		// The assertion below checks that the browser from newWebBrowser is the one getWebBrowser
		// returns.
		browser.setJavaScriptEnabled(false);
		assertFalse(getWebBrowser().isJavaScriptEnabled());
		assertEquals("Pages", ((HtmlPage) getPage("pages/html")).getTitle());
		assertEquals("IE6", version.getName());
	}

	@Test
	public void pageTypesFollowTheContentType() {
		// The response's content type chooses the page class; a wrong type would fail here with a
		// ClassCastException.
		JSONObject json = ((JSONPage) getPage("pages/json")).getJSONObject();
		assertEquals("aurora", json.getString("name"));
		assertEquals(3, json.getInteger("count"));
		assertTrue(json.getBoolean("ok"));
		assertTrue(json.isNull("none"));
		// Six names: name, count, ok, none, items and nested. A name holding null still counts.
		assertEquals(6, json.length());
		assertEquals(1, json.getArray("items").getInteger(0));
		assertEquals("a", json.getArray("items").getObject(1).getString("id"));
		assertTrue(json.getArray("items").getArray(2).getBoolean(0));
		assertEquals("v", json.getObject("nested").get("k"));
		// A missing name throws JSONException instead of giving null.
		try {
			json.getString("missing");
			fail("a missing name must fail");
		} catch (JSONException expected) {
		}
		try {
			((JSONPage) getPage("pages/badjson")).getJSONObject();
			fail("malformed JSON must fail");
		} catch (JSONException expected) {
		}

		assertEquals("var x = 1;", ((JavaScriptPage) getPage("pages/js")).getContent());
		assertEquals("plain text", ((TextPage) getPage("pages/text")).getContent());
		// Content of a type that none of the page classes handles comes back as an UnexpectedPage.
		assertEquals("bytes", ((UnexpectedPage) getPage("pages/bin")).getContentAsString());

		XmlPage xml = (XmlPage) getPage("pages/xml");
		assertEquals(2, xml.selectList("/list/item").getLength());
		assertEquals("two", xml.selectNode("/list/item[@id='2']").getTextContent());
		assertEquals(2, xml.evaluateAsNumber("count(//item)").intValue());
		// The path matches nothing, so the default 7 is returned.
		assertEquals(7, xml.evaluateAsInt("/list/missing", 7));
		// XPath positions start at 1, so item[1] is the first item, "one".
		assertEquals("one", xml.evaluateAsString("/list/item[1]"));
	}

	@Test
	public void postsParametersBodyAndHeaders() {
		Parameters query = new HashMapParameters(true);
		query.setString("q", "a b");
		// The echo reply lists the method, the parameters, the X-Test header (null when absent),
		// any cookie and the body. The query is given once as Parameters and once as a raw string.
		assertEquals("GET q=a b header=null body=", ((TextPage) getPage("pages/echo", query)).getContent());
		assertEquals("GET x=1 header=null body=", ((TextPage) getPage("pages/echo", "x=1")).getContent());

		WebRequest request = newWebRequest(WebService.getInstance().getURIManager().getURI("pages/echo", (String) null));
		request.setHttpMethod(HttpMethod.POST);
		request.setString("name", "value");
		request.getHeaders().setString("X-Test", "yes");
		assertEquals(HttpMethod.POST, request.getHttpMethod());
		// On a POST, setString sends name=value as a parameter, and the header set on the
		// request's headers is echoed back.
		assertEquals("POST name=value header=yes body=", ((TextPage) getPage(request)).getContent());

		// This is a new request built from the URL string, so it has no X-Test header and no
		// parameters, only the PUT body. The setters chain because each returns the request.
		request = newWebRequest(request.getUrl().toExternalForm()).setHttpMethod(HttpMethod.PUT)
				.setRequestBody("payload").setCharset("UTF-8");
		assertEquals("PUT header=null body=payload", ((TextPage) getPage(request)).getContent());
	}

	@Test
	public void errorStatusThrows() {
		try {
			getPage("pages/missing");
			fail("404 must throw");
		} catch (HttpStatusCodeException e) {
			// The status message carries the path relative to the servlet, while the exception
			// message ends with the full URL, including the context.
			assertEquals(404, e.getStatusCode());
			assertEquals("No page /missing", e.getStatusMessage());
			assertTrue(e.getMessage().endsWith("/web/pages/missing"));
		}
	}

	@Test
	public void cookiesAreManaged() {
		// The cookie page sets a "session" cookie with value s1 in the browser's cookie manager.
		getPage("pages/cookie");
		CookieManager cookies = getWebBrowser().getCookieManager();
		assertEquals("s1", cookies.getCookie("session").getValue());

		cookies.removeCookie(cookies.getCookie("session"));
		cookies.addCookie("mine", "m1", "/web/pages");
		cookies.addCookie("elsewhere", "e1", "/other");
		assertNull(cookies.getCookie("session"));
		assertEquals("/web/pages", cookies.getCookie("mine").getPath());
		// No domain was given, so the manager filled in localhost.
		assertEquals("localhost", cookies.getCookie("mine").getDomain());
		// Two cookies remain after removing "session": mine and elsewhere.
		assertEquals(2, cookies.getCookies().size());
		// Only "mine", whose path /web/pages covers pages/echo, is sent; "elsewhere" at /other is
		// not.
		assertEquals("GET header=null cookie=mine:m1 body=", ((TextPage) getPage("pages/echo")).getContent());
	}
}
