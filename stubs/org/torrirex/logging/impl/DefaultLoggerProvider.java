/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging.impl;

import org.torrirex.logging.AbstractLogger;
import org.torrirex.logging.Appender;
import org.torrirex.logging.Formatter;
import org.torrirex.logging.Level;
import org.torrirex.logging.Logger;
import org.torrirex.utilities.reflect.ClassUtilities;

/** Makes loggers of one class, writing to the console. */
public class DefaultLoggerProvider {

	private final Class<? extends Logger> loggerClass;

	private final Formatter formatter = new Formatter();

	private final Appender appender = new Appender() {
		public void append(Level level, String text) {
			(level.compareTo(Level.WARN) >= 0 ? System.err : System.out).println(text);
		}
	};

	public DefaultLoggerProvider(Class<? extends Logger> loggerClass) {
		this.loggerClass = loggerClass;
	}

	public Logger newLogger(String name) {
		try {
			Logger logger = ClassUtilities.newInstance(loggerClass);
			((AbstractLogger) logger).init(name, this);
			return logger;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create logger " + loggerClass, e);
		}
	}

	public Formatter getFormatter() {
		return formatter;
	}

	public Appender getAppender() {
		return appender;
	}
}
