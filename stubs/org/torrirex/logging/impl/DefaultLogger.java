/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging.impl;

import java.io.IOException;
import java.io.StringWriter;

import org.torrirex.logging.AbstractLogger;
import org.torrirex.logging.Appender;
import org.torrirex.logging.Level;

/** Writes each message through the appender, after its level and the logger's name. */
public class DefaultLogger extends AbstractLogger {

	@Override
	protected void log(Appender appender, Level level, String pattern, Throwable t, Object... args) {
		StringWriter writer = new StringWriter();
		writer.write(level + " [" + getName() + "] ");
		try {
			getFormatter().format(writer, this, level, pattern, t, args);
		} catch (IOException ignored) {
		}
		appender.append(level, writer.toString());
	}
}
