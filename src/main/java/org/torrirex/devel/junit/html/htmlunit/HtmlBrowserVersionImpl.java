package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.BrowserVersion;

import org.torrirex.devel.junit.html.WebBrowser;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.WebBrowser.Version} for htmlunit.
 * 
 */
public class HtmlBrowserVersionImpl implements WebBrowser.Version {

	/**
	 * Htmlunit BrowserVersion
	 */
	private BrowserVersion version;

	/**
	 * Creates a new version wrapper for the given version.
	 * 
	 * @param version
	 *            BrowserVersion to wrap.
	 */
	HtmlBrowserVersionImpl(BrowserVersion version) {
		// Package-private, so only classes in this package create it. WebBrowserImpl casts every
		// version it receives to this type.
		this.version = version;
	}

	/**
	 * Returns the browser version
	 * 
	 * @return the BrowserVersion.
	 */
	public BrowserVersion getVersion() {
		return version;
	}

	@Override
	public String getName() {
		// The name is htmlunit's nickname for the wrapped browser version.
		return version.getNickname();
	}

}
