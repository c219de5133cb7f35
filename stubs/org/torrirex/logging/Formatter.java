/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/** Formats a log message: the pattern filled with its arguments, then the stack trace. */
public class Formatter {

	public void format(Writer writer, Logger logger, Level level, String pattern, Throwable t, Object[] args)
			throws IOException {
		writer.write(args == null || args.length == 0 ? String.valueOf(pattern) : String.format(pattern, args));
		if (t != null) {
			writer.write(System.lineSeparator());
			t.printStackTrace(new PrintWriter(writer, true));
		}
	}
}
