/*
 * Creates htmlunit-backed browsers and the version objects that select which browser htmlunit
 * simulates. Each version method wraps one htmlunit BrowserVersion constant, and newHtmlBrowser
 * without arguments uses the Firefox 3 version.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.BrowserVersion;

import org.torrirex.devel.junit.html.WebBrowser;
import org.torrirex.devel.junit.html.WebBrowserFactory;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.WebBrowserFactory} for
 * htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.WebBrowserFactory
 * 
 */
public class WebBrowserFactoryImpl extends WebBrowserFactory {

	@Override
	public WebBrowser newHtmlBrowser() {
		return new WebBrowserImpl(newFireFox3());
	}

	@Override
	public WebBrowser newHtmlBrowser(WebBrowser.Version version) {
		// The version must come from this factory or be null, because WebBrowserImpl casts it to
		// HtmlBrowserVersionImpl.
		return new WebBrowserImpl(version);
	}

	@Override
	public WebBrowser.Version newInternetExplorer7() {
		return new HtmlBrowserVersionImpl(BrowserVersion.INTERNET_EXPLORER_7);
	}

	@Override
	public WebBrowser.Version newInternetExplorer6() {
		return new HtmlBrowserVersionImpl(BrowserVersion.INTERNET_EXPLORER_6);
	}

	@Override
	public WebBrowser.Version newFireFox2() {
		return new HtmlBrowserVersionImpl(BrowserVersion.FIREFOX_2);
	}

	@Override
	public WebBrowser.Version newFireFox3() {
		return new HtmlBrowserVersionImpl(BrowserVersion.FIREFOX_3);
	}

}
