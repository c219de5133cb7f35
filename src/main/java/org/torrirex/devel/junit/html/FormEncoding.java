/*
 * Lists the two form encodings a web request can carry.
 */
package org.torrirex.devel.junit.html;

/**
 * Encoding type.
 *
 *
 */
public enum FormEncoding {

    URL_ENCODED, MULTIPART

}
