/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR
}
