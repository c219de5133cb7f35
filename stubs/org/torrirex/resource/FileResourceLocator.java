/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.File;

/** Finds files under a folder (file:// paths when the folder is null). */
public class FileResourceLocator extends ResourceLocator {

	private final File folder;

	public FileResourceLocator(File folder) {
		super("file");
		this.folder = folder;
	}

	@Override
	protected Resource doResolve(String path) {
		return new FileResource(new File(folder, path));
	}
}
