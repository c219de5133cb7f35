package org.torrirex.devel.junit.html;

import java.util.Set;

/**
 * Cookie manager.
 *
 *
 */
public interface CookieManager {

    /**
     * Get cookies.
     *
     * @return cookie set
     */
    Set<Cookie> getCookies();

    /**
     * Gets cookie by name.
     *
     * @param name name
     * @return cookie else null
     */
    Cookie getCookie(String name);

    /**
     * Adds cookie
     *
     * @param name cookie name
     * @param value cookie value
     * @return this manager
     */
    CookieManager addCookie(String name, String value);

    /**
     * Adds cookie
     *
     * @param name cookie name
     * @param value cookie value
     * @param path cookie path
     * @return this manager
     */
    CookieManager addCookie(String name, String value, String path);

    /**
     * Removes cookie.
     *
     * @param cookie cookie
     * @return this manager
     */
    CookieManager removeCookie(Cookie cookie);

}
