/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

/** Logs printf-style patterns (%s). */
public interface Logger {

	void debug(String pattern, Object... args);

	void info(String pattern, Object... args);

	void warn(String pattern, Object... args);

	void error(String pattern, Object... args);

	void error(String message, Throwable t);

	boolean isDebugEnabled();
}
