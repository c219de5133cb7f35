/*
 * Wraps an HtmlUnit WebResponse and passes each accessor straight through to it, adding no state
 * or conversion of its own. Status, content type, charset, body in several forms and load time all
 * come from the wrapped response.
 */
package org.torrirex.devel.junit.html.htmlunit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.torrirex.devel.junit.html.WebResponse;

public class WebResponseImpl implements WebResponse {

    private com.gargoylesoftware.htmlunit.WebResponse response;

    /**
     * Package-private, so only code in this package creates instances around an HtmlUnit response.
     */
    WebResponseImpl(com.gargoylesoftware.htmlunit.WebResponse response) {
        this.response = response;
    }

    @Override
    public URL getRequestUrl() {
        return response.getRequestUrl();
    }

    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public String getStatusMessage() {
        return response.getStatusMessage();
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }

    @Override
    public String getContentCharSet() {
        return response.getContentCharSet();
    }

    @Override
    public String getContentAsString() {
        return response.getContentAsString();
    }

    /**
     * Decodes the body with the caller's encoding instead of the response's own charset.
     */
    @Override
    public String getContentAsString(String encoding) {
        return response.getContentAsString(encoding);
    }

    @Override
    public InputStream getContentAsStream() throws IOException {
        return response.getContentAsStream();
    }

    @Override
    public byte[] getContentAsBytes() {
        return response.getContentAsBytes();
    }

    @Override
    public long getLoadTime() {
        return response.getLoadTime();
    }
}
