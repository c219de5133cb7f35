/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities.xml;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtilities {

	public static NodeList selectList(Document document, String xpath) {
		return (NodeList) evaluate(document, xpath, XPathConstants.NODESET);
	}

	public static Node selectNode(Document document, String xpath) {
		return (Node) evaluate(document, xpath, XPathConstants.NODE);
	}

	public static Number evaluateAsNumber(Document document, String xpath) {
		return (Number) evaluate(document, xpath, XPathConstants.NUMBER);
	}

	/**
	 * @return the value as an int, or the default when it is not a number
	 */
	public static int evaluateAsInt(Document document, String xpath, int defaultValue) {
		double value = evaluateAsNumber(document, xpath).doubleValue();
		return Double.isNaN(value) ? defaultValue : (int) value;
	}

	public static String evaluateAsString(Document document, String xpath) {
		return (String) evaluate(document, xpath, XPathConstants.STRING);
	}

	private static Object evaluate(Document document, String xpath, QName type) {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(xpath, document, type);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Invalid XPath : " + xpath, e);
		}
	}
}
