/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

import org.torrirex.logging.impl.DefaultLoggerProvider;

/** A logger that checks the level, then hands the message to log(...). */
public abstract class AbstractLogger implements Logger {

	private String name;

	private DefaultLoggerProvider loggerProvider;

	/** Called by the provider that makes this logger. */
	public void init(String name, DefaultLoggerProvider loggerProvider) {
		this.name = name;
		this.loggerProvider = loggerProvider;
	}

	public String getName() {
		return name;
	}

	protected DefaultLoggerProvider getLoggerProvider() {
		return loggerProvider;
	}

	protected Formatter getFormatter() {
		return loggerProvider.getFormatter();
	}

	protected abstract void log(Appender appender, Level level, String pattern, Throwable t, Object... args);

	private void logIfEnabled(Level level, String pattern, Throwable t, Object... args) {
		if (LoggerFactory.getInstance().isEnabled(name, level)) {
			log(loggerProvider.getAppender(), level, pattern, t, args);
		}
	}

	public void debug(String pattern, Object... args) {
		logIfEnabled(Level.DEBUG, pattern, null, args);
	}

	public void info(String pattern, Object... args) {
		logIfEnabled(Level.INFO, pattern, null, args);
	}

	public void warn(String pattern, Object... args) {
		logIfEnabled(Level.WARN, pattern, null, args);
	}

	public void error(String pattern, Object... args) {
		logIfEnabled(Level.ERROR, pattern, null, args);
	}

	public void error(String message, Throwable t) {
		logIfEnabled(Level.ERROR, message, t);
	}

	public boolean isDebugEnabled() {
		return LoggerFactory.getInstance().isEnabled(name, Level.DEBUG);
	}
}
