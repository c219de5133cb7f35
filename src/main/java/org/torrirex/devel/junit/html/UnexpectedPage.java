package org.torrirex.devel.junit.html;

/**
 * Page with unknown content.
 *
 *
 */
public interface UnexpectedPage extends Page {
    // No content in here, the WebResponse is enough
}
