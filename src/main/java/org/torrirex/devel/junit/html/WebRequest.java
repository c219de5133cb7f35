package org.torrirex.devel.junit.html;

import java.net.URL;

import org.torrirex.attribute.Attributes;
import org.torrirex.parameter.Parameters;

/**
 * Web request.
 * 
 * 
 */
public interface WebRequest extends Parameters {

	/**
	 * Gets url.
	 * 
	 * @return url
	 */
	URL getUrl();

	/**
	 * Sets url.
	 * 
	 * @param url url
	 * @return this
	 */
	WebRequest setUrl(URL url);

	/**
	 * Gets request body.
	 * 
	 * @return String
	 */
	String getRequestBody();

	/**
	 * Sets request body.
	 * 
	 * @param requestBody request body
	 * @return this
	 */
	WebRequest setRequestBody(String requestBody);

	/**
	 * Gets encoding type.
	 * 
	 * @return {@link FormEncoding}
	 */
	FormEncoding getFormEncoding();

	/**
	 * Sets encoding type.
	 * 
	 * @param encodingType {@link FormEncoding}
	 * @return this
	 */
	WebRequest setEncodingType(FormEncoding encodingType);

	/**
	 * Gets method.
	 * 
	 * @return {@link HttpMethod}
	 */
	HttpMethod getHttpMethod();

	/**
	 * Sets http method.
	 * 
	 * @param httpMethod http method
	 * @return this
	 */
	WebRequest setHttpMethod(HttpMethod httpMethod);

	/**
	 * Gets char set.
	 * 
	 * @return char set
	 */
	String getCharset();

	/**
	 * Sets char set.
	 * 
	 * @param charset character set to use when submitting this web request
	 * @return this
	 */
	WebRequest setCharset(String charset);

	/**
	 * Gets http headers.
	 * 
	 * @return http headers
	 */
	Attributes getHeaders();

}
