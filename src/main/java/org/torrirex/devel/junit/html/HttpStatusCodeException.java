package org.torrirex.devel.junit.html;

import java.net.URL;

/**
 * HTTP status code returned by the server.
 *
 *
 */
public class HttpStatusCodeException extends WebBrowserException {

    /**
     * Kept so callers can inspect the status and content after the failure.
     */
    private WebResponse response;

    /**
     * Creates a new exception.
     *
     * @param response the response
     * @param throwable {@link Throwable}
     */
    public HttpStatusCodeException(WebResponse response, Throwable throwable) {
        super(throwable);
        this.response = response;
    }

    /**
     * Gets status code.
     *
     * @return a status code
     */
    public int getStatusCode() {
        return this.response.getStatusCode();
    }

    /**
     * Gets status message.
     *
     * @return a status message
     */
    public String getStatusMessage() {
        return this.response.getStatusMessage();
    }

    @Override
    public String getMessage() {
        // Built only from the response, for example 404 Not Found for the request URL. The cause's
        // message is not included.
        int code = getStatusCode();
        String msg = getStatusMessage();
        URL url = getResponse().getRequestUrl();
        return code + " " + msg + " for " + url;
    }

    /**
     * Gets web response.
     *
     * @return {@link WebResponse}
     */
    public WebResponse getResponse() {
        return this.response;
    }

}
