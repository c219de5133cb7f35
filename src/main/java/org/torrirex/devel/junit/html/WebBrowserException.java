package org.torrirex.devel.junit.html;

/**
 * Web browser exception.
 *
 *
 */
public class WebBrowserException extends RuntimeException {

    /**
     * Creates a new WebBrowserException.
     */
    public WebBrowserException() {
        // Unchecked, so browser failures pass through test methods without throws clauses.
        super();
    }

    /**
     * Create a new WebBrowserException with the given message.
     *
     * @param message the exception message
     */
    public WebBrowserException(String message) {
        super(message);
    }

    /**
     * Create a new WebBrowserException with the given message and cause.
     *
     * @param message the exception message
     * @param cause the cause
     */
    public WebBrowserException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Create a new WebBrowserException with the given cause.
     *
     * @param cause the cause
     */
    public WebBrowserException(Throwable cause) {
        // With only a cause, the message is the cause's toString, as RuntimeException defines.
        super(cause);
    }
}
