package org.torrirex.devel.junit.html;

/**
 * Result of javascript evaluation.
 *
 *
 */
public interface ScriptResult {

    /**
     * Gets result.
     *
     * @return evaluation result
     */
    Object getResult();

    /**
     * Gets new page.
     *
     * @return new {@link org.torrirex.devel.junit.html.HtmlPage} if the javascript opened a new window directly,
     * or a new page was refreshed by a form submission or an HTTP refresh
     */
    Page getNewPage();
    
    /**
     * Is false.
     * <p>
     * Checks whether the result equals {@code Boolean.FALSE}.
     *
     * @return a boolean
     * @see ScriptResult#getResult()
     */
    boolean isFalse();

    /**
     * Is undefined.
     *
     * @return a boolean
     */
    boolean isUndefined();
}
