package org.torrirex.devel.junit;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.Environment;
import org.torrirex.Session;
import org.torrirex.Stage;
import org.torrirex.configuration.Configuration;
import org.torrirex.configuration.MemoryConfiguration;
import org.torrirex.impl.ApplicationImpl;
import org.torrirex.logging.Level;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.plugin.Plugin;
import org.torrirex.server.ServerSessionImpl;
import org.torrirex.service.RuleSetService;
import org.torrirex.utilities.ArgumentUtilities;
import org.torrirex.utilities.CollectionUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;
import org.junit.After;
import org.junit.Before;

/**
 * Test case to be used in all plugin tests.
 *
 */
public abstract class PluginTestCase extends AbstractTestCase {

	private static final Logger LOGGER = LoggerFactory.getLogger(PluginTestCase.class);

	/**
	 * Per-test overrides from setLogLevel. They are applied in getConfiguration and cleared by
	 * releaseApplication in both before and after, so set them inside the test before starting the
	 * application.
	 */
	private Map<String, Level> loggingLevels = CollectionUtilities.newConcurrentMap();

    /**
     * Get plugin class.
     *
     * @return plugin which is tested
     */
	protected abstract Class<? extends Plugin> getPluginClass();

	/**
     * Flag showing that tested plugin is included in plugin test whole context setup.
     *
     * @return <code>true</code> if plugin is in test else <code>false</code>
     */
	protected boolean isPluginIncluded() {
	    return true;
	}

    /**
     * Is client environment.
     *
     * @return <code>true</code> if client environment else <code>false</code>
     */
    protected abstract boolean isClientEnvironment();

    /**
     * Gets environment for application plugin testing.
     *
     * @return {@link Environment}
     */
    protected Environment getEnvironment() {
    	if (!validateGraphicalEnvironment()) {
    		System.setProperty("java.awt.headless", "true");
            validateGraphicalEnvironment();
    	}
    	// A client test gets the online environment; otherwise the server environment is used.
    	if (isClientEnvironment()) {
            return Environment.newOnlineEnvironment();
        }
        return Environment.newServerEnvironment();
    }

	/**
	 * Sets up application configuration.
	 *
	 * @return plugin configuration
	 */
	protected Configuration getConfiguration() {
		MemoryConfiguration configuration = new MemoryConfiguration();
		if (!configuration.containsName("aurora.cleanup.on.exit")) {
		    configuration.setBoolean("aurora.cleanup.on.exit", true);
		}
		// Base values go in first, then setupConfiguration may replace them, then setLogLevel
		// entries are written last and win over both.
		configuration.setString("aurora.log.level", getLoggingLevel().name());
        configuration.setBoolean("aurora.log.console", true);
        // Uses a millisecond timestamp suffix so each start gets its own group id.
        configuration.setString("aurora.group.id", "test-aurora-" + Long.toString(System.currentTimeMillis()));
        // The tested plugin's package always logs at DEBUG, whatever getLoggingLevel returns,
        // unless setupConfiguration or setLogLevel replaces that key.
        configuration.setString("logging." + getLoggingPackage(), "DEBUG");
		setupConfiguration(configuration);
		for (Map.Entry<String, Level> loggingLevel : loggingLevels.entrySet()) {
		    LOGGER.info("Set logging level '%s' for package '%s'",
		            loggingLevel.getValue().name(), loggingLevel.getKey());
		    configuration.setString("logging." + loggingLevel.getKey(), loggingLevel.getValue().name());
		}
		return configuration;
	}

	/**
	 * Gets logging level.
	 *
	 * @return logging level (default is INFO)
	 */
	protected Level getLoggingLevel() {
        return Level.INFO;
    }

	/**
	 * Gets logging package.
	 *
	 * @return logging package
	 */
	protected String getLoggingPackage() {
	    Class<? extends Plugin> pluginClass = getPluginClass();
        // Fails here if a subclass returns null from getPluginClass.
        ArgumentUtilities.validateIfNotNull(pluginClass, "pluginClass");
	    // default root logging package is tested plugin
	    return ClassUtilities.getPackage(pluginClass);
	}

	/**
	 * Setup application configuration.
	 * <p>
	 * Override this method for adding additional configuration (values that differs from defaults).
	 *
	 * @param configuration {@link Configuration}
	 */
	protected void setupConfiguration(Configuration configuration) {
	}

	/**
	 * Sets the logging level to be used in test.
	 *
	 * @param _package the logging package
	 * @param level logging level
	 */
	public void setLogLevel(String _package, Level level) {
	    ArgumentUtilities.validateIfNotNull(_package, "_package");
	    ArgumentUtilities.validateIfNotNull(level, "level");
	    loggingLevels.put(_package, level);
	}

	/**
     * Sets the logging level to be used in test.
     *
     * @param clazz the logging clazz
     * @param level logging level
     */
    public void setLogLevel(Class<?> clazz, Level level) {
        ArgumentUtilities.validateIfNotNull(clazz, "clazz");
        ArgumentUtilities.validateIfNotNull(level, "level");
        loggingLevels.put(clazz.getName(), level);
    }

	/**
	 * Setup tested environment.
	 *
	 * @throws Exception if an error occurs
	 */
	@Before
	public void before() throws Exception {
		// Sets the global level first, then stops any application still registered from an earlier
		// test.
		LoggerFactory.getInstance().setLevel(getLoggingLevel());
		releaseApplication();
	}

	/**
     * Clean all of up.
     *
     * @throws Exception if an error occurs
     */
	@After
	public void after() throws Exception {
        releaseApplication();
    }

	/**
	 * Release application.
	 */
	private void releaseApplication() {
		// Drops the descriptor set by testPluginDescriptor, so it does not carry into the next
		// start or test.
		System.clearProperty("aurora.descriptor.resource");
		// Does nothing when no application is registered. Otherwise it stops the application
		// before clearing the context and the server session.
		if (ApplicationContext.isAvailable()) {
			Application application = ApplicationContext.getApplication();
			application.stop();
			ApplicationContext.reset();
			ServerSessionImpl.resetSession();
		}
		loggingLevels.clear();
	}

	private boolean validateGraphicalEnvironment() {
		try {
	    	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    	LOGGER.debug("Graphical environment detected " + ge.toString());
		} catch (Exception ignored) {
		}
		return true;
	}

	/**
	 * Stops application.
	 */
    protected void stopApplication() {
        releaseApplication();
    }

	/**
     * Stops application.
     *
     * @param cleanUp constant specifying if some resources should be released by {@link Application#stop()}
     */
	protected void stopApplication(boolean cleanUp) {
	    // Needs a running application, because the flag is written into its live configuration
	    // before stop reads it.
	    if (!cleanUp) {
	        ApplicationContext.getApplication().getConfiguration().setBoolean("aurora.cleanup.on.exit", false);
        }
        stopApplication();
	}

    /**
     * Starts application.
     */
    protected void startApplication() {
    	startApplication(getPluginClass());
    }

    /**
     * Starts application.
     *
     * @param pluginClass plugin class
     */
    protected void startApplication(Class<? extends Plugin> pluginClass) {
        ArgumentUtilities.validateIfNotNull(pluginClass, "pluginClass");
        Configuration configuration = getConfiguration();
        // Tells the application which plugin is under test and whether to include it.
        configuration.setString("aurora.plugin.debug", pluginClass.getName());
        configuration.setBoolean("aurora.plugin.debug.included", isPluginIncluded());

    	ApplicationImpl application = new ApplicationImpl(getEnvironment(), Stage.DEVELOPMENT, configuration);
    	// preStartApplication runs before the application is registered in ApplicationContext, so
    	// hooks must use the argument. postStartApplication runs after the context and session are
    	// set.
    	preStartApplication(application);
        application.start();
        ApplicationContext.setApplication(application);
        // Each start installs a fresh in-memory session.
        ServerSessionImpl.setSession(new SessionImpl());
        postStartApplication(application);
    }

    /**
     * Test plugin descriptor.
     *
     * @param classLoaderDescriptorResource classloader descriptor resource
     */
    protected void testPluginDescriptor(String classLoaderDescriptorResource) {
        String descriptorURI = "classloader://" + classLoaderDescriptorResource;
        LOGGER.info("Push test descriptor " + descriptorURI);
        // Must be set before startApplication so the new application reads it; releaseApplication
        // clears it.
        System.setProperty("aurora.descriptor.resource", descriptorURI);
        startApplication();
    }

    /**
     * Loads plugin descriptor.
     *
     * @param classLoaderDescriptorResource classloader descriptor resource
     */
    protected void loadPluginDescriptor(String classLoaderDescriptorResource) {
        // Loads into the running application's rule set service without a restart.
        RuleSetService.getInstance().loadDescriptor("classloader://" + classLoaderDescriptorResource);
    }

    /**
     * Callback executed before application is started to allow setup of some additional test context.
     *
     * @param application application
     */
    protected void preStartApplication(Application application) {

    }

    /**
     * Callback executed after application is started to allow setup of some additional test context.
     *
     * @param application application
     */
    protected void postStartApplication(Application application) {

    }

    /**
     * Minimal session. Times are fixed at construction and never change, invalidate does nothing,
     * and isNew is always false.
     */
    public static class SessionImpl implements Session {

    	private String id = Long.toString(System.currentTimeMillis());
		private long creationTime = System.currentTimeMillis();
		private long lastAccessedTime = System.currentTimeMillis();
		private Map<String, Object> attributes = new HashMap<String, Object>();

		public String getId() {
			return this.id;
		}

		public long getCreationTime() {
			return this.creationTime;
		}

		public long getLastAccessedTime() {
			return this.lastAccessedTime;
		}

		public Object getAttribute(String name) {
			return this.attributes.get(name);
		}

		/**
		 * A missing attribute and one stored as null both yield defaultValue.
		 */
		public Object getAttribute(String name, Object defaultValue) {
			Object value = getAttribute(name);
			if (value != null) {
                return value;
            }
			return defaultValue;
		}

		public Iterator<String> getAttributeNames() {
			return this.attributes.keySet().iterator();
		}

		public void setAttribute(String name, Object value) {
			this.attributes.put(name, value);
		}

		public void removeAttribute(String name) {
			this.attributes.remove(name);
		}

		public void invalidate() {
		}

		public boolean isNew() {
			return false;
		}
    }

}
