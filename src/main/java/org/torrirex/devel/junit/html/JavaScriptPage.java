package org.torrirex.devel.junit.html;

/**
 * Interface representing a page containing JavaScript code.
 *
 *
 */
public interface JavaScriptPage extends Page {

    /**
     * Return the content of the page.
     *
     * @return the content of the page
     */
    String getContent();

}
