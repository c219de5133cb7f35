package org.torrirex.devel.junit.html.htmlunit;

import java.net.URL;

import org.torrirex.devel.junit.html.Page;
import org.torrirex.devel.junit.html.WebResponse;

/**
 * Implementation of {@link Page} for htmlunit.
 * 
 * @see Page
 * 
 */
public class PageImpl implements Page {

	/**
	 * WebBrowser associated.
	 */
	private final WebBrowserImpl webBrowser;

	/**
	 * Htmlunit Page.
	 */
	private final com.gargoylesoftware.htmlunit.Page page;

	/**
	 * Constructor.
	 * 
	 * @param webBrowser
	 *            WebBrowser associated.
	 * @param page
	 *            Htmlunit Page.
	 */
	PageImpl(WebBrowserImpl webBrowser, com.gargoylesoftware.htmlunit.Page page) {
		// The browser reference lets pages reached from this one be wrapped through the same
		// WebBrowserImpl and WebClient.
		this.webBrowser = webBrowser;
		this.page = page;
	}

	/**
	 * Returns the WebBrowser associated.
	 * 
	 * @return WebBrowser.
	 */
	public WebBrowserImpl getWebBrowser() {
		return webBrowser;
	}

	/**
	 * Returns the Htmlunit Page.
	 * 
	 * @return Htmlunit Page.
	 */
	public com.gargoylesoftware.htmlunit.Page getPage() {
		return page;
	}

	public URL getRequestUrl() {
		return page.getWebResponse().getRequestUrl();
	}

	public WebResponse getWebResponse() {
		// A new wrapper is built on every call around htmlunit's response for this page.
		return new WebResponseImpl(page.getWebResponse());
	}

	public String getContentAsString() {
		// Returns the whole response body, whatever the page type.
		return getWebResponse().getContentAsString();
	}
}
