/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.exception;

public class ExceptionUtilities {

	/** Always throws; the return type lets a caller write return (T) ... */
	public static Object throwUnsupportedOperation(String message) {
		throw new UnsupportedOperationException(message);
	}

	/** Always throws; the return type lets a caller write return (T) ... */
	public static Object throwUnhandledEnumException(Enum<?> value) {
		throw new IllegalStateException("Unhandled " + value.getDeclaringClass().getSimpleName() + " : " + value);
	}
}
