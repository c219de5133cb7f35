/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.resource;

import java.io.IOException;
import java.util.Map;

import org.torrirex.utilities.CollectionUtilities;

/**
 * Resolves URIs such as classloader://path or file://path (a plain path is a
 * file) through the locator registered for their scheme.
 */
public class ResourceService {

	private static final ResourceService INSTANCE = new ResourceService();

	private final Map<String, ResourceLocator> locators = CollectionUtilities.newConcurrentMap();

	private ResourceService() {
		registerLocator(new ClassLoaderResourceLocator("classloader"));
		registerLocator(new FileResourceLocator(null));
	}

	public static ResourceService getInstance() {
		return INSTANCE;
	}

	/** Puts the locator in place of the one for its scheme. */
	public void registerLocator(ResourceLocator locator) {
		locators.put(locator.getScheme(), locator);
	}

	public Resource resolve(String uri) throws IOException {
		int index = uri.indexOf("://");
		String scheme = index < 0 ? "file" : uri.substring(0, index);
		ResourceLocator locator = locators.get(scheme);
		if (locator == null) {
			throw new IOException("No resource locator for " + uri);
		}
		return locator.resolve(index < 0 ? uri : uri.substring(index + 3));
	}
}
