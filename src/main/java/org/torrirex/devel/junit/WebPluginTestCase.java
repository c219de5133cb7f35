package org.torrirex.devel.junit;

import org.torrirex.devel.junit.html.Page;
import org.torrirex.devel.junit.html.WebBrowser;
import org.torrirex.devel.junit.html.WebBrowserFactory;
import org.torrirex.devel.junit.html.WebRequest;
import org.torrirex.devel.junit.html.htmlunit.WebBrowserFactoryImpl;
import org.torrirex.parameter.Parameters;
import org.torrirex.web.WebService;

/**
 * Test case to be used in all web plugin tests.
 *
 */
public abstract class WebPluginTestCase extends PluginTestCase {

	/**
	 * Created lazily and reused by every request of this test instance, so cookies and browser
	 * state carry over until newWebBrowser.
	 */
	private WebBrowser webBrowser;
    private WebBrowserFactory browserFactory = new WebBrowserFactoryImpl();

	/**
	 * Gets browser version.
	 * <p>
	 * If null is returned, a version independent browser is used.
	 * This method is intended to be override.
	 *
	 * @return browser version or null
	 */
	public WebBrowser.Version getBrowserVersion() {
        return null;
    }

	/**
	 * Gets page by relative path.
	 *
	 * @param path relative path within application
	 * @return page
	 */
	public Page getPage(String path) {
        // The cast picks the String query overload rather than the Parameters one.
        return getPage(path, (String) null);
    }

	/**
	 * Gets page by relative path and query.
	 *
	 * @param path relative path within application
	 * @param query query to be added to base uri
	 * @return page
	 */
	public Page getPage(String path, String query) {
        // Needs a started application, since the URI comes from the running web service.
        String url = WebService.getInstance().getURIManager().getURI(path, query);
		WebBrowser webClient = getWebBrowser();
		
        return webClient.getPage(url);
    }

	/**
	 * Gets page by relative path and query parameters.
	 *
	 * @param path relative path within application
	 * @param queryParams query parameters to be added to base uri
	 * @return page
	 */
	public Page getPage(String path, Parameters queryParams) {
        String url = WebService.getInstance().getURIManager().getURI(path, queryParams);
		WebBrowser webClient = getWebBrowser();
		
        return webClient.getPage(url);
    }

	/**
	 * Gets page by web request.
	 *
	 * @param webRequest web request
	 * @return page
	 */
	public Page getPage(WebRequest webRequest) {
        WebBrowser webClient = getWebBrowser();
        
        return webClient.getPage(webRequest);
	}

	/**
	 * Returns new web request based on supplied uri.
	 *
	 * @param url base url
	 * @return {@link WebRequest}
	 */
	public WebRequest newWebRequest(String url) {
		return getWebBrowser().newWebRequest(url);
	}

	/**
	 * Creates new web browser.
	 *
	 * @return {@link WebBrowser}
	 */
	public WebBrowser newWebBrowser() {
        // Discards the cached browser so the next call builds a fresh one without earlier cookies.
        webBrowser = null;
        return getWebBrowser();
    }

	/**
	 * Gets web browser of specified version.
	 *
	 * @return {@link WebBrowser}
	 */
	public WebBrowser getWebBrowser() {
		if (webBrowser != null) {
            return webBrowser;
        }
		// The version is read only when a browser is created; later changes do not affect a cached
		// one.
		WebBrowser.Version browserVersion = getBrowserVersion();
		if (browserVersion != null) {
            webBrowser = browserFactory.newHtmlBrowser(browserVersion);
        } else {
            webBrowser = browserFactory.newHtmlBrowser();
        }
		return webBrowser;
	}
}
