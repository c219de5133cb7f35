package org.torrirex.devel.junit.html;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface representing a page whose content is XML code.
 *
 *
 */
public interface XmlPage extends Page {

    /**
     * Gets XML formatted string.
     *
     * @return XML formatted string
     */
    String getContent();

    /**
     * Gets document.
     *
     * @return {@link Document}
     */
    Document getDocument();

    /**
     * Selects nodes by XPath.
     *
     * @param xpathExpression xpathExpression
     * @return {@link NodeList}
     */
    NodeList selectList(String xpathExpression);

    /**
     * Selects node by XPath.
     *
     * @param xpathExpression xpathExpression
     * @return {@link Node}
     */
    Node selectNode(String xpathExpression);

    /**
     * Evaluates XPath expression.
     *
     * @param xpathExpression xpathExpression
     * @return expression value
     */
    Number evaluateAsNumber(String xpathExpression);

    /**
     * Evaluates XPath expression.
     *
     * @param xpathExpression xpathExpression
     * @param defaultValue default value
     * @return expression value
     */
    int evaluateAsInt(String xpathExpression, int defaultValue);

    /**
     * Evaluates XPath expression.
     *
     * @param xpathExpression xpathExpression
     * @return expression value
     */
    String evaluateAsString(String xpathExpression);

}
