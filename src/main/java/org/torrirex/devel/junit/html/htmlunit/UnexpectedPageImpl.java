/*
 * Wraps a response that htmlunit could not classify and that is not JSON, offering only the shared
 * PageImpl accessors such as request URL and raw content.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;

import org.torrirex.devel.junit.html.UnexpectedPage;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.UnexpectedPage}
 * for htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.UnexpectedPage
 * 
 */
public class UnexpectedPageImpl extends PageImpl implements UnexpectedPage {

	public UnexpectedPageImpl(WebBrowserImpl webBrowser, Page page) {
		super(webBrowser, page);
	}

}
