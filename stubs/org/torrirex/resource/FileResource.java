/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A resource that is a file. */
public class FileResource implements Resource {

	private final File file;

	public FileResource(File file) {
		this.file = file;
	}

	public boolean exists() {
		return file.isFile();
	}

	public File getSupportFile() {
		return file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
}
