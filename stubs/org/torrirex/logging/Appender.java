/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

/** Where a logger writes its formatted lines. */
public interface Appender {

	void append(Level level, String text);
}
