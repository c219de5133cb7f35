package org.torrirex.devel.junit.html;

import org.torrirex.devel.junit.html.tag.Element;
import org.w3c.dom.NodeList;

/**
 * Html page representation.
 *
 *
 */
public interface HtmlPage extends Page {

    /**
     * Evaluate javascript code.
     *
     * @param javascript javascript
     * @return {@link ScriptResult}
     */
    ScriptResult executeJavascript(final String javascript);

    /**
     * Gets document element.
     *
     * @return {@link Element}
     */
    Element getDocumentElement();

    /**
     * Gets document body.
     *
     * @return {@link Element}
     */
    Element getBody();

    /**
     * Gets elements by tag name.
     *
     * @param name name
     * @return {@link NodeList}
     */
    NodeList getElementsByTagName(final String name);

    /**
     * Gets element by id.
     *
     * @param id id
     * @return {@link Element}
     */
    Element getElementById(final String id);

    /**
     * Gets title.
     *
     * @return title
     */
    String getTitle();

    /**
     * Gets page xml content.
     *
     * @return xml content
     */
    String toXml();

    /**
     * Gets page text content.
     *
     * @return text content
     */
    String toText();

}
