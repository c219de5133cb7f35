/*
 * Wraps an htmlunit JavaScript page so its content can be read as a string, by casting the page
 * held in PageImpl.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;

import org.torrirex.devel.junit.html.JavaScriptPage;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.JavaScriptPage}
 * for htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.JavaScriptPage
 * 
 */
public class JavaScriptPageImpl extends PageImpl implements
		JavaScriptPage {

	public JavaScriptPageImpl(WebBrowserImpl webBrowser, Page page) {
		super(webBrowser, page);
	}

	public com.gargoylesoftware.htmlunit.JavaScriptPage getJavaScriptPage() {
		// The cast holds when wrapPage created this wrapper for a JavaScriptPage; otherwise it
		// throws ClassCastException.
		return (com.gargoylesoftware.htmlunit.JavaScriptPage) getPage();
	}

	public String getContent() {
		return getJavaScriptPage().getContent();
	}

}
