/*
 * Exposes an HtmlUnit XML page as a DOM Document and runs XPath queries on it through
 * XMLUtilities. Page handling is inherited from PageImpl.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;

import org.torrirex.devel.junit.html.XmlPage;
import org.torrirex.utilities.xml.XMLUtilities;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPageImpl extends PageImpl implements XmlPage {

    public XmlPageImpl(WebBrowserImpl webBrowser, Page page) {
        super(webBrowser, page);
    }

    /**
     * Casts the inherited page, so a wrapped page that is not an XmlPage throws
     * ClassCastException.
     */
    public com.gargoylesoftware.htmlunit.xml.XmlPage getXmlPage() {
        return (com.gargoylesoftware.htmlunit.xml.XmlPage) getPage();
    }

    @Override
    public String getContent() {
        return getXmlPage().getContent();
    }

    @Override
    public Document getDocument() {
        // The HtmlUnit page itself is returned as the DOM Document, so queries see its live nodes.
        return getXmlPage();
    }

    @Override
    public NodeList selectList(String xpath) {
        return XMLUtilities.selectList(getDocument(), xpath);
    }

    @Override
    public Node selectNode(String xpath) {
        return XMLUtilities.selectNode(getDocument(), xpath);
    }

    @Override
    public Number evaluateAsNumber(String xpath) {
        return XMLUtilities.evaluateAsNumber(getDocument(), xpath);
    }

    /**
     * defaultValue is passed through to XMLUtilities unchanged.
     */
    @Override
    public int evaluateAsInt(String xpath, int defaultValue) {
        return XMLUtilities.evaluateAsInt(getDocument(), xpath, defaultValue);
    }

    @Override
    public String evaluateAsString(String xpath) {
        return XMLUtilities.evaluateAsString(getDocument(), xpath);
    }
}
