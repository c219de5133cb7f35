/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities;

public class ArgumentUtilities {

	public static void validateIfNotNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("Argument '" + name + "' must not be null");
		}
	}
}
