package org.torrirex.devel.junit.html;

/**
 * A plain text page.
 *
 *
 */
public interface TextPage extends Page {

    /**
     * Gets the content of the page.
     *
     * @return the content of this page
     */
    String getContent();

}
