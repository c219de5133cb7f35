/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

import java.util.HashMap;
import java.util.Map;

import org.torrirex.logging.impl.DefaultLogger;
import org.torrirex.logging.impl.DefaultLoggerProvider;

/**
 * Makes loggers through the current provider and decides which levels are
 * logged: a level set for the longest matching package, else the global one.
 */
public class LoggerFactory {

	private static final LoggerFactory INSTANCE = new LoggerFactory();

	private volatile DefaultLoggerProvider loggerProvider = new DefaultLoggerProvider(DefaultLogger.class);

	private volatile Level level = Level.INFO;

	private volatile Map<String, Level> packageLevels = new HashMap<String, Level>();

	public static LoggerFactory getInstance() {
		return INSTANCE;
	}

	public static Logger getLogger(Class<?> type) {
		return INSTANCE.loggerProvider.newLogger(type.getName());
	}

	public void setLoggerProvider(DefaultLoggerProvider loggerProvider) {
		this.loggerProvider = loggerProvider;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Replaces the levels set per package (or class) name.
	 */
	public void setPackageLevels(Map<String, Level> packageLevels) {
		this.packageLevels = new HashMap<String, Level>(packageLevels);
	}

	public boolean isEnabled(String name, Level wanted) {
		Level found = level;
		int matched = -1;
		for (Map.Entry<String, Level> entry : packageLevels.entrySet()) {
			String prefix = entry.getKey();
			if ((name.equals(prefix) || name.startsWith(prefix + ".")) && prefix.length() > matched) {
				matched = prefix.length();
				found = entry.getValue();
			}
		}
		return wanted.compareTo(found) >= 0;
	}
}
