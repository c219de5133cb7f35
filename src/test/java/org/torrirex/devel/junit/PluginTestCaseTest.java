/*
 * Tests PluginTestCase through its own hooks: it runs RecordingPlugin.Demo in a server
 * environment, uses a flag to test exclusion, and keeps the application handed to
 * preStartApplication. The tests expect RecordingPlugin.RUNNING to list the names of running
 * plugins in start order. Each test checks it, or the logging and session state, after
 * startApplication, descriptor loading or stopApplication.
 */
package org.torrirex.devel.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.devel.junit.demo.RecordingPlugin;
import org.torrirex.logging.Level;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.plugin.Plugin;
import org.torrirex.server.ServerSessionImpl;
import org.torrirex.utilities.FileUtilities;

public class PluginTestCaseTest extends PluginTestCase {

	/**
	 * Returned by isPluginIncluded; a test sets it to false before starting.
	 */
	private boolean included = true;

	private Application preStarted;

	@Override
	protected Class<? extends Plugin> getPluginClass() {
		return RecordingPlugin.Demo.class;
	}

	@Override
	protected boolean isClientEnvironment() {
		return false;
	}

	@Override
	protected boolean isPluginIncluded() {
		return included;
	}

	/**
	 * Runs before the application is published, which the assertion checks. It is kept so the test
	 * can confirm that the same application later becomes the context's.
	 */
	@Override
	protected void preStartApplication(Application application) {
		assertFalse(ApplicationContext.isAvailable());
		preStarted = application;
	}

	@Test
	public void startsAndStopsTheTestedPlugin() {
		startApplication();

		assertEquals(Arrays.asList("Demo"), RecordingPlugin.RUNNING);
		assertSame(preStarted, ApplicationContext.getApplication());
		// A server environment is expected to install the test case's SessionImpl as the server
		// session.
		assertTrue(ServerSessionImpl.getSession() instanceof SessionImpl);

		stopApplication();
		assertTrue(RecordingPlugin.RUNNING.isEmpty());
		assertFalse(ApplicationContext.isAvailable());
		assertEquals(null, ServerSessionImpl.getSession());
	}

	@Test
	public void excludedPluginIsNotStarted() {
		included = false;
		startApplication();
		assertTrue(RecordingPlugin.RUNNING.isEmpty());
	}

	@Test
	public void descriptorPluginsForTheEnvironmentStartAndMoreLoad() {
		// plugin-test.xml is expected to start Other before Demo; loading more-plugins.xml
		// afterwards adds Extra after them.
		testPluginDescriptor("plugin-test.xml");
		assertEquals(Arrays.asList("Other", "Demo"), RecordingPlugin.RUNNING);

		loadPluginDescriptor("more-plugins.xml");
		assertEquals(Arrays.asList("Other", "Demo", "Extra"), RecordingPlugin.RUNNING);
	}

	@Test
	public void pluginPackageLogsDebugAndSetLevelsApply() {
		// Levels set before startApplication are expected to hold afterwards. The tested plugin's
		// class logs at DEBUG, while this test class does not.
		setLogLevel("org.torrirex.devel.junit.demo.RecordingPlugin$Other", Level.WARN);
		setLogLevel(Logger.class, Level.ERROR);
		startApplication();

		assertTrue(LoggerFactory.getLogger(RecordingPlugin.Demo.class).isDebugEnabled());
		assertFalse(LoggerFactory.getLogger(PluginTestCaseTest.class).isDebugEnabled());
		assertFalse(LoggerFactory.getInstance().isEnabled(RecordingPlugin.Other.class.getName(), Level.INFO));
		assertFalse(LoggerFactory.getInstance().isEnabled(Logger.class.getName(), Level.WARN));

		stopApplication();
		// After stopping, DEBUG is no longer enabled for the plugin class.
		assertFalse(LoggerFactory.getLogger(RecordingPlugin.Demo.class).isDebugEnabled());
	}

	@Test
	public void stopWithoutCleanUpKeepsTemporaryFiles() throws Exception {
		startApplication();
		File kept = FileUtilities.createTempFile("kept", ".tmp");
		// stopApplication(false) skips cleanup, so the temporary file survives; a later default
		// stop deletes it.
		stopApplication(false);
		assertTrue(kept.exists());

		startApplication();
		stopApplication();
		assertFalse(kept.exists());
	}

	@Test
	public void loggedErrorFailsTheTest() {
		// Under the test logger, error() throws an AssertionError carrying the formatted message.
		// The return ends the test there, so fail is reached only if nothing was thrown.
		try {
			LoggerFactory.getLogger(PluginTestCaseTest.class).error("Broken %s", "plugin");
		} catch (AssertionError e) {
			assertEquals("Broken plugin", e.getMessage());
			return;
		}
		fail("an error logged under TestLogger must fail the test");
	}
}
