/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities.reflect;

public class UninstantiableClassException extends Exception {

	public UninstantiableClassException(String message, Throwable cause) {
		super(message, cause);
	}
}
