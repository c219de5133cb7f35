package org.torrirex.devel.junit.html;

/**
 * Wrapper for html browser. Abstracts differences between drivers.
 *
 *
 */
public interface WebBrowser {

    /**
     * Gets page.
     *
     * @param <P> the page type
     * @param url page URL
     * @return {@link Page}
     */
    <P extends Page> P getPage(String url);

    /**
     * Gets page.
     *
     * @param <P> the page type
     * @param webRequest the request to make
     * @return {@link Page}
     */
    <P extends Page> P getPage(WebRequest webRequest);

    /**
     * Sets javascript support.
     *
     * @param enabled enability flag
     */
    void setJavaScriptEnabled(boolean enabled);

    /**
     * Gets javascript support.
     *
     * @return enablity flag
     */
    boolean isJavaScriptEnabled();

    /**
     * Returns new {@link org.torrirex.devel.junit.html.WebRequest} based on supplied url.
     * give testcase authors the ability to manipulate the WebRequest before
     * passing it to {@link WebBrowser#getPage(WebRequest)}.
     *
     * @param url base url
     * @return {@link WebRequest}
     */
    WebRequest newWebRequest(String url);

    /**
     * Returns an object which can be used to query, add and remove cookies.
     *
     * @return {@link CookieManager}
     */
    CookieManager getCookieManager();

    /**
     * The version of web browser.
     */
    interface Version {

        /**
         * Gets name.
         *
         * @return name of the browser version
         */
        String getName();

    }

}
