/*
 * Adapts an htmlunit HtmlElement to this API's Element interface by forwarding every DOM Element
 * and Node call to one wrapped element, which is fixed at construction. Calls that take nodes as
 * arguments first pass them through unwrap, so a wrapper handed back by a caller reaches htmlunit
 * as its HtmlElement. Nodes, lists and maps going the other way are returned exactly as htmlunit
 * gives them and are never wrapped, so navigating from a wrapper leaves this API's Element type.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.html.HtmlElement;

import org.torrirex.devel.junit.html.tag.Element;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 * Implementation of {@link org.torrirex.devel.junit.html.tag.Element} for
 * htmlunit: hands each call to the wrapped element.
 * 
 */
public class ElementImpl implements Element {

	/**
	 * Wrapped htmlunit element.
	 */
	private final HtmlElement element;

	/**
	 * Constructor.
	 * 
	 * @param element
	 *            htmlunit element to wrap.
	 */
	public ElementImpl(HtmlElement element) {
		// No null check is made here; a null element only shows up as a NullPointerException on
		// the first forwarded call.
		this.element = element;
	}

	/**
	 * Returns the htmlunit element wrapped by an element of this API, so that
	 * it can be handed to htmlunit.
	 * 
	 * @param node
	 *            node given by the caller.
	 * @return the wrapped element, or the node itself.
	 */
	private static Node unwrap(Node node) {
		// Only an ElementImpl is unwrapped, and only one level deep; any other node, null
		// included, passes through unchanged and htmlunit applies its own rules to it.
		return node instanceof ElementImpl ? ((ElementImpl) node).element : node;
	}

	@Override
	public String getAttribute(String arg0) {
		return element.getAttribute(arg0);
	}

	@Override
	public String getAttributeNS(String arg0, String arg1) throws DOMException {
		return element.getAttributeNS(arg0, arg1);
	}

	@Override
	public Attr getAttributeNode(String arg0) {
		return element.getAttributeNode(arg0);
	}

	@Override
	public Attr getAttributeNodeNS(String arg0, String arg1) throws DOMException {
		return element.getAttributeNodeNS(arg0, arg1);
	}

	@Override
	public NodeList getElementsByTagName(String arg0) {
		// Items in the returned list are htmlunit nodes, not ElementImpl wrappers.
		return element.getElementsByTagName(arg0);
	}

	@Override
	public NodeList getElementsByTagNameNS(String arg0, String arg1) throws DOMException {
		return element.getElementsByTagNameNS(arg0, arg1);
	}

	@Override
	public TypeInfo getSchemaTypeInfo() {
		return element.getSchemaTypeInfo();
	}

	@Override
	public String getTagName() {
		return element.getTagName();
	}

	@Override
	public boolean hasAttribute(String arg0) {
		return element.hasAttribute(arg0);
	}

	@Override
	public boolean hasAttributeNS(String arg0, String arg1) throws DOMException {
		return element.hasAttributeNS(arg0, arg1);
	}

	@Override
	public void removeAttribute(String arg0) throws DOMException {
		element.removeAttribute(arg0);
	}

	@Override
	public void removeAttributeNS(String arg0, String arg1) throws DOMException {
		element.removeAttributeNS(arg0, arg1);
	}

	@Override
	public Attr removeAttributeNode(Attr arg0) throws DOMException {
		return element.removeAttributeNode(arg0);
	}

	@Override
	public void setAttribute(String arg0, String arg1) throws DOMException {
		element.setAttribute(arg0, arg1);
	}

	@Override
	public void setAttributeNS(String arg0, String arg1, String arg2) throws DOMException {
		element.setAttributeNS(arg0, arg1, arg2);
	}

	@Override
	public Attr setAttributeNode(Attr arg0) throws DOMException {
		return element.setAttributeNode(arg0);
	}

	@Override
	public Attr setAttributeNodeNS(Attr arg0) throws DOMException {
		return element.setAttributeNodeNS(arg0);
	}

	@Override
	public void setIdAttribute(String arg0, boolean arg1) throws DOMException {
		element.setIdAttribute(arg0, arg1);
	}

	@Override
	public void setIdAttributeNS(String arg0, String arg1, boolean arg2) throws DOMException {
		element.setIdAttributeNS(arg0, arg1, arg2);
	}

	@Override
	public void setIdAttributeNode(Attr arg0, boolean arg1) throws DOMException {
		element.setIdAttributeNode(arg0, arg1);
	}

	@Override
	public Node appendChild(Node arg0) throws DOMException {
		// The child is unwrapped so that a wrapper can be appended; the node returned comes from
		// htmlunit and so is the bare element, not the wrapper that was passed in.
		return element.appendChild(unwrap(arg0));
	}

	@Override
	public Node cloneNode(boolean arg0) {
		// The copy is an htmlunit node and does not get a new ElementImpl around it.
		return element.cloneNode(arg0);
	}

	@Override
	public short compareDocumentPosition(Node arg0) throws DOMException {
		// Unwrapping lets another wrapper be compared by the position of its htmlunit element.
		return element.compareDocumentPosition(unwrap(arg0));
	}

	@Override
	public NamedNodeMap getAttributes() {
		return element.getAttributes();
	}

	@Override
	public String getBaseURI() {
		return element.getBaseURI();
	}

	@Override
	public NodeList getChildNodes() {
		return element.getChildNodes();
	}

	@Override
	public Object getFeature(String arg0, String arg1) {
		return element.getFeature(arg0, arg1);
	}

	@Override
	public Node getFirstChild() {
		// Like all navigation here, the child, sibling and parent nodes returned are bare htmlunit
		// nodes.
		return element.getFirstChild();
	}

	@Override
	public Node getLastChild() {
		return element.getLastChild();
	}

	@Override
	public String getLocalName() {
		return element.getLocalName();
	}

	@Override
	public String getNamespaceURI() {
		return element.getNamespaceURI();
	}

	@Override
	public Node getNextSibling() {
		return element.getNextSibling();
	}

	@Override
	public String getNodeName() {
		return element.getNodeName();
	}

	@Override
	public short getNodeType() {
		return element.getNodeType();
	}

	@Override
	public String getNodeValue() throws DOMException {
		return element.getNodeValue();
	}

	@Override
	public Document getOwnerDocument() {
		return element.getOwnerDocument();
	}

	@Override
	public Node getParentNode() {
		return element.getParentNode();
	}

	@Override
	public String getPrefix() {
		return element.getPrefix();
	}

	@Override
	public Node getPreviousSibling() {
		return element.getPreviousSibling();
	}

	@Override
	public String getTextContent() throws DOMException {
		// The text is gathered from the wrapped element's whole subtree, as DOM getTextContent
		// defines.
		return element.getTextContent();
	}

	@Override
	public Object getUserData(String arg0) {
		return element.getUserData(arg0);
	}

	@Override
	public boolean hasAttributes() {
		return element.hasAttributes();
	}

	@Override
	public boolean hasChildNodes() {
		return element.hasChildNodes();
	}

	@Override
	public Node insertBefore(Node arg0, Node arg1) throws DOMException {
		// Both the new node and the reference node are unwrapped; a null reference stays null,
		// which under DOM rules adds the new node at the end.
		return element.insertBefore(unwrap(arg0), unwrap(arg1));
	}

	@Override
	public boolean isDefaultNamespace(String arg0) {
		return element.isDefaultNamespace(arg0);
	}

	@Override
	public boolean isEqualNode(Node arg0) {
		return element.isEqualNode(unwrap(arg0));
	}

	@Override
	public boolean isSameNode(Node arg0) {
		// Because the argument is unwrapped, two separate ElementImpl objects built on the same
		// HtmlElement count as the same node here, even though they are different Java objects.
		return element.isSameNode(unwrap(arg0));
	}

	@Override
	public boolean isSupported(String arg0, String arg1) {
		return element.isSupported(arg0, arg1);
	}

	@Override
	public String lookupNamespaceURI(String arg0) {
		return element.lookupNamespaceURI(arg0);
	}

	@Override
	public String lookupPrefix(String arg0) {
		return element.lookupPrefix(arg0);
	}

	@Override
	public void normalize() {
		element.normalize();
	}

	@Override
	public Node removeChild(Node arg0) throws DOMException {
		return element.removeChild(unwrap(arg0));
	}

	@Override
	public Node replaceChild(Node arg0, Node arg1) throws DOMException {
		// The first argument is the new child and the second is the one replaced; both are
		// unwrapped, and the replaced node comes back as htmlunit returns it.
		return element.replaceChild(unwrap(arg0), unwrap(arg1));
	}

	@Override
	public void setNodeValue(String arg0) throws DOMException {
		element.setNodeValue(arg0);
	}

	@Override
	public void setPrefix(String arg0) throws DOMException {
		element.setPrefix(arg0);
	}

	@Override
	public void setTextContent(String arg0) throws DOMException {
		element.setTextContent(arg0);
	}

	@Override
	public Object setUserData(String arg0, Object arg1, UserDataHandler arg2) {
		// The data is stored on the htmlunit element, so every wrapper of that element sees it.
		return element.setUserData(arg0, arg1, arg2);
	}
}
