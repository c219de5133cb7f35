/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.IOException;

/** Finds resources by path under one URI scheme. */
public abstract class ResourceLocator {

	private final String scheme;

	protected ResourceLocator(String scheme) {
		this.scheme = scheme;
	}

	public String getScheme() {
		return scheme;
	}

	public Resource resolve(String path) throws IOException {
		return doResolve(path);
	}

	protected abstract Resource doResolve(String path) throws IOException;
}
