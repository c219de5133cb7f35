/*
 * Wraps an htmlunit text page so its body can be read as a string through the project's TextPage
 * interface.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;

import org.torrirex.devel.junit.html.TextPage;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.TextPage} for htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.TextPage
 * 
 */
public class TextPageImpl extends PageImpl implements
		TextPage {

	public TextPageImpl(WebBrowserImpl webBrowser, Page page) {
		super(webBrowser, page);
	}

	public com.gargoylesoftware.htmlunit.TextPage getTextPage() {
		// The cast holds when wrapPage chose this class for an htmlunit TextPage.
		return (com.gargoylesoftware.htmlunit.TextPage) getPage();
	}

	public String getContent() {
		return getTextPage().getContent();
	}
}
