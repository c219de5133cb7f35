/*
 * Adapts this object's own parameters and its header attributes into an HtmlUnit
 * WebRequestSettings, which also holds the URL, body, charset, encoding and method. Those last
 * five are written straight through to the settings, while parameters and headers are only copied
 * across on the first call to getWebRequestSettings. So every parameter and header must be set
 * before that first call, because later changes are never copied. Form encoding and HTTP method
 * are translated in both directions between this package's enums and HtmlUnit's.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.FormEncodingType;
import com.gargoylesoftware.htmlunit.WebRequestSettings;
import com.gargoylesoftware.htmlunit.util.NameValuePair;

import java.net.URL;
import java.util.List;

import org.torrirex.attribute.AttributeUtilities;
import org.torrirex.attribute.Attributes;
import org.torrirex.devel.junit.html.FormEncoding;
import org.torrirex.devel.junit.html.HttpMethod;
import org.torrirex.devel.junit.html.WebRequest;
import org.torrirex.exception.ExceptionUtilities;
import org.torrirex.parameter.HashMapParameters;
import org.torrirex.utilities.CollectionUtilities;

public class WebRequestImpl extends HashMapParameters implements WebRequest {

    /**
     * Holds URL, body, charset, encoding and method at once; parameters and headers reach it only
     * when getWebRequestSettings first runs.
     */
    private WebRequestSettings webRequestSettings;

    /**
     * Returned live by getHeaders, so callers fill it in place.
     */
    private Attributes headers;

    /**
     * Set on the first getWebRequestSettings call so the copy into the settings happens once.
     */
    private boolean inited;

    /**
     * New requests default to URL-encoded form encoding.
     */
    public WebRequestImpl(URL url) {
        super(false);
        headers = AttributeUtilities.newAttributes();
        webRequestSettings = new WebRequestSettings(url);
        webRequestSettings.setEncodingType(FormEncodingType.URL_ENCODED);
    }

    /**
     * Builds the settings lazily. For example, with parameters a=1 and b=2 and header X=y, the
     * first call sets two request parameters in getNames order plus one additional header. Later
     * calls return the same settings without re-reading parameters or headers.
     */
    public WebRequestSettings getWebRequestSettings() {
        if (!inited) {
            inited = true;

            // With no parameters, the settings' request parameters are left as they were.
            if (!isEmpty()) {
                List<NameValuePair> params = CollectionUtilities.newList();
                for (String name : getNames()) {
                    params.add(new NameValuePair(name, getString(name)));
                }
                webRequestSettings.setRequestParameters(params);
            }

            if (!headers.isEmpty()) {
                for (String name : headers.getNames()) {
                    webRequestSettings.setAdditionalHeader(name, headers.getString(name));
                }
            }
        }

        return webRequestSettings;
    }

    @Override
    public URL getUrl() {
        return webRequestSettings.getUrl();
    }

    @Override
    public WebRequest setUrl(URL url) {
        webRequestSettings.setUrl(url);
        return this;
    }

    @Override
    public String getRequestBody() {
        return webRequestSettings.getRequestBody();
    }

    @Override
    public WebRequest setRequestBody(String requestBody) {
        webRequestSettings.setRequestBody(requestBody);
        return this;
    }

    @Override
    public FormEncoding getFormEncoding() {
        FormEncodingType type = webRequestSettings.getEncodingType();
        // Compares by name rather than by identity, so any HtmlUnit encoding type with a matching
        // name maps across.
        if (FormEncodingType.MULTIPART.getName().equals(type.getName())) {
            return FormEncoding.MULTIPART;
        } else if (FormEncodingType.URL_ENCODED.getName().equals(type.getName())) {
            return FormEncoding.URL_ENCODED;
        } else {
            // The cast lets the helper's return value serve as this branch's result.
            return (FormEncoding) ExceptionUtilities.throwUnsupportedOperation("Cannot map HtmlUnit form encoding : " + type);
        }
    }

    @Override
    public WebRequest setEncodingType(FormEncoding formEncoding) {
        // A null formEncoding makes this enum switch throw NullPointerException.
        switch (formEncoding) {
            case MULTIPART:
                webRequestSettings.setEncodingType(FormEncodingType.MULTIPART);
                break;
            case URL_ENCODED:
                webRequestSettings.setEncodingType(FormEncodingType.URL_ENCODED);
                break;
        }

        return this;
    }

    @Override
    public HttpMethod getHttpMethod() {
        switch (webRequestSettings.getHttpMethod()) {
            case OPTIONS:
                return HttpMethod.OPTIONS;
            case GET:
                return HttpMethod.GET;
            case HEAD:
                return HttpMethod.HEAD;
            case POST:
                return HttpMethod.POST;
            case PUT:
                return HttpMethod.PUT;
            case DELETE:
                return HttpMethod.DELETE;
            case TRACE:
                return HttpMethod.TRACE;
            default:
                return (HttpMethod) ExceptionUtilities.throwUnhandledEnumException(webRequestSettings.getHttpMethod());
        }
    }

    @Override
    public WebRequest setHttpMethod(HttpMethod submitMethod) {
        // Maps each of the seven shared method names one to one onto HtmlUnit's own enum.
        switch (submitMethod) {
            case OPTIONS:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.OPTIONS);
                break;
            case GET:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.GET);
                break;
            case HEAD:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.HEAD);
                break;
            case POST:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.POST);
                break;
            case PUT:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.PUT);
                break;
            case DELETE:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.DELETE);
                break;
            case TRACE:
                webRequestSettings.setHttpMethod(com.gargoylesoftware.htmlunit.HttpMethod.TRACE);
                break;
            default:
                ExceptionUtilities.throwUnhandledEnumException(webRequestSettings.getHttpMethod());
        }

        return this;
    }

    @Override
    public String getCharset() {
        return webRequestSettings.getCharset();
    }

    @Override
    public WebRequest setCharset(String charset) {
        webRequestSettings.setCharset(charset);
        return this;
    }

    @Override
    public Attributes getHeaders() {
        return headers;
    }
}
