/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Finds resources on a class path: the given loader's, else the thread's. */
public class ClassLoaderResourceLocator extends ResourceLocator {

	private final ClassLoader classLoader;

	public ClassLoaderResourceLocator(String scheme) {
		this(scheme, null);
	}

	public ClassLoaderResourceLocator(String scheme, ClassLoader classLoader) {
		super(scheme);
		this.classLoader = classLoader;
	}

	@Override
	protected Resource doResolve(String path) throws IOException {
		ClassLoader loader = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
		final URL url = (loader != null ? loader : getClass().getClassLoader()).getResource(path);
		return new Resource() {
			public boolean exists() {
				return url != null;
			}

			public InputStream getInputStream() throws IOException {
				return url.openStream();
			}
		};
	}
}
