/*
 * Exposes an htmlunit HTML page through the project's HtmlPage interface by casting the page held
 * in PageImpl and wrapping DOM results in ElementImpl. Script execution is handed to the
 * underlying page, and its result is wrapped together with the owning browser so that a page left
 * by the script can be wrapped the same way.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.html.HtmlElement;

import org.torrirex.devel.junit.html.HtmlPage;
import org.torrirex.devel.junit.html.ScriptResult;
import org.torrirex.devel.junit.html.tag.Element;
import org.w3c.dom.NodeList;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.HtmlPage} for htmlunit.
 * 
 * @see org.torrirex.devel.junit.html.HtmlPage
 * 
 */
public class HtmlPageImpl extends PageImpl implements
		HtmlPage {

	public HtmlPageImpl(WebBrowserImpl webBrowser, Page page) {
		super(webBrowser, page);
	}

	public ScriptResult executeJavascript(String javaScript) {
		return new ScriptResultImpl(getWebBrowser(), getHtmlPage()
				.executeJavaScript(javaScript));
	}

	public com.gargoylesoftware.htmlunit.html.HtmlPage getHtmlPage() {
		// The cast holds when WebBrowserImpl.wrapPage chose this class for an htmlunit HtmlPage; a
		// wrapper built around any other page type throws ClassCastException here.
		return (com.gargoylesoftware.htmlunit.html.HtmlPage) getPage();
	}

	public Element getDocumentElement() {
		return new ElementImpl(getHtmlPage().getDocumentElement());
	}

	public Element getBody() {
		return new ElementImpl(getHtmlPage().getBody());
	}

	public NodeList getElementsByTagName(String tagName) {
		return getHtmlPage().getElementsByTagName(tagName);
	}

	public Element getElementById(String tagId) {
		HtmlElement element = getHtmlPage().getElementById(tagId);
		// htmlunit returns null when no element has the id, and that null is passed on rather than
		// wrapped.
		return element == null ? null : new ElementImpl(element);
	}

	public String getTextContent() {
		// Reads the raw body from the web response instead of serialising the parsed page as toXml
		// and toText do.
		return getWebResponse().getContentAsString();
	}

	public String getTitle() {
		return getHtmlPage().getTitleText();
	}

	public String toXml() {
		return getHtmlPage().asXml();
	}

	public String toText() {
		return getHtmlPage().asText();
	}

}
