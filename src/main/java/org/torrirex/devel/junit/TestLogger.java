/*
 * Extends the default logger so that any ERROR-level call, after its normal output, fails the
 * running JUnit test with the same formatted message.
 */
package org.torrirex.devel.junit;

import java.io.IOException;
import java.io.StringWriter;

import org.torrirex.logging.Appender;
import org.torrirex.logging.Level;
import org.torrirex.logging.impl.DefaultLogger;
import org.junit.Assert;

/**
 * Logger for test cases; fails the running test when an error is logged.
 *
 *
 */
public class TestLogger extends DefaultLogger {

	@Override
    protected void log(Appender appender, Level level, String pattern, Throwable t, Object... args) {
        super.log(appender, level, pattern, t, args);
        if (level == Level.ERROR) {
			StringWriter sw = new StringWriter();
			try {
				// A formatting IOException is swallowed so Assert.fail still runs with whatever
				// text was written.
				getLoggerProvider().getFormatter().format(sw, this, level, pattern, t, args);
			} catch (IOException ignored) {
			}
			Assert.fail(sw.toString());
		}
    }

}
