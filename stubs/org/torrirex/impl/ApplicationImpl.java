/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.torrirex.Application;
import org.torrirex.ApplicationEvent;
import org.torrirex.ApplicationEventListener;
import org.torrirex.Environment;
import org.torrirex.Stage;
import org.torrirex.configuration.Configuration;
import org.torrirex.dependency.DependencyManager;
import org.torrirex.dependency.DependencyRegistry;
import org.torrirex.logging.Level;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.plugin.PluginManager;
import org.torrirex.utilities.FileUtilities;

/**
 * The application. Its descriptor is read on first use from the system
 * property aurora.descriptor.resource, else classloader://application.xml if
 * there is one. Configuration names read: logging.&lt;package&gt; (a level),
 * aurora.plugin.debug (a plug-in class started too when
 * aurora.plugin.debug.included is not false), aurora.cleanup.on.exit.
 */
public class ApplicationImpl implements Application {

	private final Environment environment;

	private final Stage stage;

	private final Configuration configuration;

	private final List<ApplicationEventListener> listeners = new CopyOnWriteArrayList<ApplicationEventListener>();

	private ApplicationDescriptor descriptor;

	private PluginManager pluginManager;

	private DependencyManager dependencyManager;

	public ApplicationImpl(Environment environment, Stage stage, Configuration configuration) {
		this.environment = environment;
		this.stage = stage;
		this.configuration = configuration;
	}

	public synchronized ApplicationDescriptor getApplicationDescriptor() {
		if (descriptor == null) {
			String uri = System.getProperty("aurora.descriptor.resource");
			descriptor = ApplicationDescriptor.load(uri == null ? "classloader://application.xml" : uri, uri != null);
			pluginManager = new PluginManager();
			pluginManager.register(descriptor.getPlugins());
			dependencyManager = new DependencyManager(new DependencyRegistry(descriptor.getBootstrapDependencies(),
					pluginManager.getPluginRegistry()), configuration);
		}
		return descriptor;
	}

	/**
	 * Sets the logging levels; out of the deploy stage, starts the plug-ins.
	 */
	public void start() {
		Map<String, Level> levels = new HashMap<String, Level>();
		for (String name : configuration.getNames()) {
			if (name.startsWith("logging.")) {
				levels.put(name.substring(8), Level.valueOf(configuration.getString(name).toUpperCase(Locale.ENGLISH)));
			}
		}
		LoggerFactory.getInstance().setPackageLevels(levels);
		if (stage != Stage.DEPLOY) {
			getPluginManager().start(this);
			String debugPlugin = configuration.getString("aurora.plugin.debug");
			if (debugPlugin != null && configuration.getBoolean("aurora.plugin.debug.included", true)) {
				pluginManager.start(this, debugPlugin);
			}
		}
	}

	public void stop() {
		if (pluginManager != null) {
			pluginManager.stop();
		}
		LoggerFactory.getInstance().setPackageLevels(Collections.<String, Level> emptyMap());
		if (configuration.getBoolean("aurora.cleanup.on.exit", true)) {
			FileUtilities.removeTempFiles();
		}
	}

	public void addApplicationEventListener(ApplicationEventListener listener) {
		listeners.add(listener);
	}

	public void fireApplicationEvent(ApplicationEvent event) {
		for (ApplicationEventListener listener : listeners) {
			listener.handleEvent(event);
		}
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public PluginManager getPluginManager() {
		getApplicationDescriptor();
		return pluginManager;
	}

	public DependencyManager getDependencyManager() {
		getApplicationDescriptor();
		return dependencyManager;
	}
}
