package org.torrirex.devel.junit.html;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Result of executing a {@link WebRequest} on a web server.
 *
 *
 */
public interface WebResponse {

    /**
     * Gets request url.
     *
     * @return requesting url
     */
    URL getRequestUrl();

    /**
     * Gets status code.
     *
     * @return status code
     */
    int getStatusCode();

    /**
     * Gets status message.
     *
     * @return status message
     */
    String getStatusMessage();

    /**
     * Gets content type.
     *
     * @return returns the content type of this response
     */
    String getContentType();

    /**
     * Gets character set of this response.
     *
     * @return the character set
     */
    String getContentCharSet();

    /**
     * Returns the contents of this response as a string. Method with no
     * arguemnts will detect the charset of response automatically if possible.
     *
     * @return the contents of this resposes
     */
    String getContentAsString();

    /**
     * Returns the contents of this response as a string.
     *
     * @param encoding the encoding to use for converting the response contents to a string
     * @return the contents of this response
     */
    String getContentAsString(String encoding);

    /**
     * Gets the content of this web response as a stream.
     *
     * @return this content of the response as a stream
     * @throws IOException if the content cannot be accessed
     */
    InputStream getContentAsStream() throws IOException;

    /**
     * Converts the content of this web response as a byte array.
     *
     * @return this content of the response as a byte array
     */
    byte[] getContentAsBytes();

    /**
     * The time it took to load this response.
     *
     * @return the time to load this response
     */
    long getLoadTime();

}
