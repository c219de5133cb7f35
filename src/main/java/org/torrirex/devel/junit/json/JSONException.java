package org.torrirex.devel.junit.json;

/**
 * Thrown when JSON content cannot be read as asked.
 *
 */
public class JSONException extends RuntimeException {

	/**
	 * Creates a new JSONException.
	 *
	 * @param message the exception message
	 * @param cause the cause
	 */
	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}
}
