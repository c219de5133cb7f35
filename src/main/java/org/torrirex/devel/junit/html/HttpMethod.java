/*
 * Enumerates the HTTP request methods a web request can use.
 */
package org.torrirex.devel.junit.html;

/**
 * Method constant.
 */
public enum HttpMethod {

	OPTIONS, GET, HEAD, POST, PUT, DELETE, TRACE
}
