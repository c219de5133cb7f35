/*
 * Marks DOM text nodes used in this package's HTML test support.
 */
package org.torrirex.devel.junit.html.tag;

public interface Text extends org.w3c.dom.Text {
}
