package org.torrirex.devel.junit.html;

import java.util.Date;

/**
 * Cookie.
 *
 *
 */
public interface Cookie {

    /**
     * Gets name.
     *
     * @return name
     */
    String getName();

    /**
     * Gets value.
     *
     * @return value
     */
    String getValue();

    /**
     * Gets domain.
     *
     * @return domain
     */
    String getDomain();

    /**
     * Gets path.
     *
     * @return path
     */
    String getPath();

    /**
     * Gets expires.
     *
     * @return expires
     */
    Date getExpires();

    /**
     * Is secure.
     *
     * @return true if secure else false
     */
    boolean isSecure();

}
