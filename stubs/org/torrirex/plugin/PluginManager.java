/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.plugin;

import java.util.Collection;
import java.util.Map;

import org.torrirex.Application;
import org.torrirex.utilities.CollectionUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;

/** Registers plug-ins and starts those meant for the application's environment. */
public class PluginManager {

	private final PluginRegistry pluginRegistry = new PluginRegistry();

	private final Map<String, Plugin> started = CollectionUtilities.newConcurrentMap();

	public PluginRegistry getPluginRegistry() {
		return pluginRegistry;
	}

	public void register(Collection<PluginDescriptor> descriptors) {
		pluginRegistry.getPluginsDescriptors().addAll(descriptors);
	}

	/**
	 * Starts each registered plug-in with a class that is meant for the
	 * application's environment.
	 */
	public void start(Application application) {
		for (PluginDescriptor descriptor : pluginRegistry.getPluginsDescriptors()) {
			if (descriptor.getClassName() != null
					&& descriptor.getPluginDependency().isCompatibleWith(application.getEnvironment())) {
				start(application, descriptor.getClassName());
			}
		}
	}

	/** Creates and starts the plug-in of that class, once. */
	public void start(Application application, String className) {
		if (started.containsKey(className)) {
			return;
		}
		try {
			Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			Plugin plugin = (Plugin) ClassUtilities.newInstance(type, Plugin.class);
			started.put(className, plugin);
			plugin.start(application);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot start plugin " + className, e);
		}
	}

	public void stop() {
		for (Plugin plugin : started.values()) {
			plugin.stop();
		}
		started.clear();
	}
}
