/*
 * Adapts an htmlunit ScriptResult and keeps the browser that ran the script. The page left after
 * execution is passed to that browser's wrapPage, so it comes back as the matching Page wrapper.
 * isFalse and isUndefined delegate to htmlunit's static helpers on the raw result.
 */
package org.torrirex.devel.junit.html.htmlunit;

import org.torrirex.devel.junit.html.Page;
import org.torrirex.devel.junit.html.ScriptResult;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.ScriptResult}
 * for htmlunit
 * 
 * @see org.torrirex.devel.junit.html.ScriptResult
 * 
 */
public class ScriptResultImpl implements ScriptResult {

	/**
	 * The associated WebBrowser.
	 */
	private WebBrowserImpl webBrowser;

	/**
	 * Wrapped htmlunit ScriptResult.
	 */
	private com.gargoylesoftware.htmlunit.ScriptResult scriptResult;

	/**
	 * Constructor.
	 * 
	 * @param webBrowser
	 *            The associated WebBrowser.
	 * @param scriptResult
	 *            htmlunit ScriptResult.
	 */
	public ScriptResultImpl(WebBrowserImpl webBrowser, com.gargoylesoftware.htmlunit.ScriptResult scriptResult) {
		this.webBrowser = webBrowser;
		this.scriptResult = scriptResult;
	}

	public Object getResult() {
		return scriptResult.getJavaScriptResult();
	}

	public Page getNewPage() {
		com.gargoylesoftware.htmlunit.Page newPage = scriptResult.getNewPage();

		// The URL is read from the new page's own response and is used only in the error message
		// when wrapPage does not recognise the page type.
		return webBrowser.wrapPage(newPage, newPage.getWebResponse().getRequestUrl().toExternalForm());
	}

	public boolean isFalse() {
		return com.gargoylesoftware.htmlunit.ScriptResult.isFalse(scriptResult);
	}

	public boolean isUndefined() {
		return com.gargoylesoftware.htmlunit.ScriptResult.isUndefined(scriptResult);
	}
}
