package org.torrirex.devel.junit.html;

import java.net.URL;

/**
 * Page.
 *
 *
 */
public interface Page {

    /**
     * Gets request url.
     *
     * @return requested url
     */
    URL getRequestUrl();

    /**
     * Gets web response.
     *
     * @return {@link WebResponse}
     */
    WebResponse getWebResponse();

    /**
     * Gets page content.
     *
     * @return page content after converting to String
     */
    String getContentAsString();

}
