/*
 * Drives one htmlunit WebClient as a test browser. Pages are loaded through getPage, and each
 * loaded htmlunit page passes through wrapPage, which picks the project wrapper from the page's
 * runtime type and, for unclassified pages, from the content type. HTTP error statuses and I/O
 * failures are rethrown as HttpStatusCodeException and WebBrowserException. The inner cookie
 * manager keeps no state of its own and works on the WebClient's cookie manager, so cookies added
 * by tests and cookies set by responses share one store.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.FailingHttpStatusCodeException;
import com.gargoylesoftware.htmlunit.JavaScriptPage;
import com.gargoylesoftware.htmlunit.TextPage;
import com.gargoylesoftware.htmlunit.UnexpectedPage;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequestSettings;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.xml.XmlPage;

import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Set;

import org.torrirex.devel.junit.html.Cookie;
import org.torrirex.devel.junit.html.CookieManager;
import org.torrirex.devel.junit.html.HttpStatusCodeException;
import org.torrirex.devel.junit.html.Page;
import org.torrirex.devel.junit.html.WebBrowser;
import org.torrirex.devel.junit.html.WebBrowserException;
import org.torrirex.devel.junit.html.WebRequest;
import org.torrirex.utilities.CollectionUtilities;
import org.torrirex.web.WebService;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.WebBrowser} for
 * htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.WebBrowser
 * 
 */
public class WebBrowserImpl implements WebBrowser {

	/**
	 * Htmlunit WebClient to perform requests.
	 */
	private WebClient webClient;

	/**
	 * HtmlUnitCookieManagerWrapper.
	 */
	private final CookieManagerImpl cookieManager = new CookieManagerImpl();

	/**
	 * Constructor.
	 * 
	 * @param version
	 *            Browser Version to simulate.
	 */
	WebBrowserImpl(WebBrowser.Version version) {
		// The cast runs before the null check: a null version casts without error and leads to a
		// WebClient with htmlunit's default version, but a Version not created by this package's
		// factory throws ClassCastException.
		HtmlBrowserVersionImpl v = (HtmlBrowserVersionImpl) version;

		if (version != null) {
			webClient = new WebClient(v.getVersion());
		} else {
			webClient = new WebClient();
		}
	}

	@Override
	public WebRequest newWebRequest(String url) {
		try {
			// A malformed string makes the URL constructor throw, and that is rethrown as
			// WebBrowserException naming the URL.
			return new WebRequestImpl(new URL(url));
		} catch (Exception e) {
			throw new WebBrowserException("Invalid URL : " + url, e);
		}
	}

	@Override
	public <P extends Page> P getPage(WebRequest request) {
		// The request must be a WebRequestImpl obtained from newWebRequest; its settings carry the
		// URL and whatever else was set on the request.
		WebRequestSettings requestSettings = ((WebRequestImpl) request)
				.getWebRequestSettings();

		try {
			com.gargoylesoftware.htmlunit.Page page = webClient.getPage(requestSettings);

			return wrapPage(page, requestSettings.getUrl().toExternalForm());
		} catch (FailingHttpStatusCodeException e) {
			// The failing response is wrapped so callers can still inspect status and body through
			// the exception.
			throw new HttpStatusCodeException(new WebResponseImpl(e.getResponse()), e);
		} catch (IOException e) {
			throw new WebBrowserException("Cannot open page : " + requestSettings.getUrl(), e);
		}
	}

	@Override
	public <P extends Page> P getPage(String url) {
		try {
			com.gargoylesoftware.htmlunit.Page page = webClient.getPage(url);

			return wrapPage(page, url);
		} catch (FailingHttpStatusCodeException e) {
			throw new HttpStatusCodeException(new WebResponseImpl(e.getResponse()), e);
		} catch (IOException e) {
			throw new WebBrowserException("Cannot open page : " + url, e);
		}
	}

	@Override
	public CookieManager getCookieManager() {
		return cookieManager;
	}

	@Override
	public void setJavaScriptEnabled(boolean enabled) {
		webClient.setJavaScriptEnabled(enabled);
	}

	@Override
	public boolean isJavaScriptEnabled() {
		return webClient.isJavaScriptEnabled();
	}

	/**
	 * Returns a wrapped Page for the given htmlunit Page.
	 * 
	 * @param page
	 *            The page to wrap.
	 * @param url
	 *            URL of the page.
	 * @return A wrapped Page.
	 */
	@SuppressWarnings("unchecked")
	protected <P extends Page> P wrapPage(com.gargoylesoftware.htmlunit.Page page, String url) {

		// The checks run in order and the first matching htmlunit type decides the wrapper; the
		// url argument is used only in the error message.
		if (page instanceof HtmlPage) {
			return (P) new HtmlPageImpl(this, page);
		} else if (page instanceof JavaScriptPage) {
			return (P) new JavaScriptPageImpl(this, page);
		} else if (page instanceof TextPage) {
			return (P) new TextPageImpl(this, page);
		} else if (page instanceof XmlPage) {
			return (P) new XmlPageImpl(this, page);
		} else if (page instanceof UnexpectedPage) {
			String contentType = page.getWebResponse().getContentType();

			// JSON is recognised only among unexpected pages and only when the content type equals
			// "application/json" exactly; a response typed "text/json", for example, becomes an
			// UnexpectedPageImpl.
			if ("application/json".equals(contentType)) {
				return (P) new JsonPageImpl(this, page);
			}

			return (P) new UnexpectedPageImpl(this, page);
		} else {
			// Any other htmlunit page class is refused rather than wrapped generically.
			throw new WebBrowserException("Unknow page type for : " + url + ", type : " + page.getClass());
		}
	}

	/**
	 * CookieManagerWrapper
	 */
	private class CookieManagerImpl implements CookieManager {

		public Set<Cookie> getCookies() {
			// Builds a fresh set with new wrappers on every call; because CookieImpl delegates
			// equals and hashCode to the htmlunit cookie, equal htmlunit cookies appear only once.
			Set<Cookie> myCookies = CollectionUtilities.newSet();

			for (com.gargoylesoftware.htmlunit.util.Cookie cookie : webClient.getCookieManager().getCookies()) {
				myCookies.add(new CookieImpl(cookie));
			}

			return myCookies;
		}

		public Cookie getCookie(String name) {
			com.gargoylesoftware.htmlunit.util.Cookie cookie = webClient.getCookieManager().getCookie(name);

			// An unknown name yields null rather than an exception.
			if (cookie == null) {
				return null;
			}

			return new CookieImpl(cookie);
		}

		@Override
		public CookieManager addCookie(String name, String value) {
			// Defaults the cookie path to "/", the root path.
			return addCookie(name, value, "/");
		}

		@Override
		public CookieManager addCookie(String name, String value, String path) {
			// The domain is the host of WebService's web server context, not the host of any page
			// loaded, so adding a cookie depends on WebService supplying that context.
			String domain = WebService.getInstance().getWebServerContext().getHost();

			// A null expiry date and secure set to false give a non-secure cookie with no expiry
			// date.
			com.gargoylesoftware.htmlunit.util.Cookie cookie = new com.gargoylesoftware.htmlunit.util.Cookie(domain,
					name, value, path, (Date) null, false);

			webClient.getCookieManager().addCookie(cookie);

			// Returns this manager so calls can be chained.
			return this;
		}

		@Override
		public CookieManager removeCookie(Cookie cookie) {
			// Only cookies obtained from this manager can be removed, since the cast needs a
			// CookieImpl; the wrapped htmlunit cookie is what the WebClient store looks up.
			webClient.getCookieManager().removeCookie(((CookieImpl) cookie).cookie);

			return this;
		}
	}

	/**
	 * Cookie Wrapper.
	 */
	private static class CookieImpl implements Cookie {

		/**
		 * htmlunit Cookie
		 */
		private com.gargoylesoftware.htmlunit.util.Cookie cookie;

		/**
		 * Constructor.
		 * 
		 * @param cookie
		 *            htmlunit Cookie
		 */
		private CookieImpl(com.gargoylesoftware.htmlunit.util.Cookie cookie) {
			this.cookie = cookie;
		}

		@Override
		public boolean isSecure() {
			return cookie.isSecure();
		}

		@Override
		public Date getExpires() {
			return cookie.getExpires();
		}

		@Override
		public String getPath() {
			return cookie.getPath();
		}

		@Override
		public String getDomain() {
			return cookie.getDomain();
		}

		@Override
		public String getValue() {
			return cookie.getValue();
		}

		@Override
		public String getName() {
			return cookie.getName();
		}

		@Override
		public int hashCode() {
			// Hash code and equality both defer to the htmlunit cookie, so two wrappers around
			// equal cookies are equal and collapse to one entry in a set.
			return cookie.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof CookieImpl)) {
				return false;
			}

			return cookie.equals(((CookieImpl) obj).cookie);
		}
	}

}
