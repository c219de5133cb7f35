package org.torrirex.devel.junit.html;

/**
 * Web browser factory.
 *
 *
 */
public abstract class WebBrowserFactory {

    /**
     * Creates version independent {@link WebBrowser}.
     * <p>
     * It is recommended that plugin developers use version-dependent browser
     *
     * @return {@link WebBrowser}
     * @see #newHtmlBrowser(WebBrowser.Version)
     */
    public abstract WebBrowser newHtmlBrowser();

    /**
     * Creates browser of specific version.
     *
     * @param version specified version
     * @return {@link WebBrowser}
     */
    public abstract WebBrowser newHtmlBrowser(WebBrowser.Version version);

    /**
     * Gets version for internet explorer.
     *
     * @return version 7
     */
    public abstract WebBrowser.Version newInternetExplorer7();

    /**
     * Gets version for internet explorer.
     *
     * @return version 6
     */
    public abstract WebBrowser.Version newInternetExplorer6();

    /**
     * Gets version for firefox.
     *
     * @return version 2
     */
    public abstract WebBrowser.Version newFireFox2();

    /**
     * Gets version for firefox.
     *
     * @return version 3
     */
    public abstract WebBrowser.Version newFireFox3();

}
