/*
 * Marks DOM elements used in this package's HTML test support.
 */
package org.torrirex.devel.junit.html.tag;

public interface Element extends org.w3c.dom.Element {
}
