/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.IOException;
import java.io.InputStream;

public interface Resource {

	boolean exists();

	InputStream getInputStream() throws IOException;
}
