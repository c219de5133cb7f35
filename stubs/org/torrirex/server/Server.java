/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.server;

import java.util.concurrent.CountDownLatch;

import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.Environment;
import org.torrirex.Stage;
import org.torrirex.configuration.Configuration;
import org.torrirex.configuration.MemoryConfiguration;
import org.torrirex.impl.ApplicationImpl;

/**
 * Runs an application in the server environment until it is shut down. Its
 * arguments are name=value pairs for the configuration; the system property
 * aurora.developmen.stage=true runs it in the development stage.
 */
public class Server {

	private final Configuration configuration;

	private final CountDownLatch stopped = new CountDownLatch(1);

	public Server(String[] args) {
		this(new MemoryConfiguration());
		for (String arg : args) {
			int index = arg.indexOf('=');
			configuration.setString(index < 0 ? arg : arg.substring(0, index), index < 0 ? "true" : arg.substring(index + 1));
		}
	}

	public Server(Configuration configuration) {
		this.configuration = configuration;
	}

	/** Called with the new application before it starts its plug-ins. */
	protected void setupApplication(Application application) {
	}

	/**
	 * Creates and starts the application, then waits until shutdown.
	 */
	public void startup() {
		Stage stage = Boolean.getBoolean("aurora.developmen.stage") ? Stage.DEVELOPMENT : Stage.PRODUCTION;
		final ApplicationImpl application = new ApplicationImpl(Environment.newServerEnvironment(), stage, configuration);
		setupApplication(application);
		application.start();
		ApplicationContext.setApplication(application);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				shutdown();
			}
		});
		try {
			stopped.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		application.stop();
		ApplicationContext.reset();
	}

	/** Ends startup(). */
	public void shutdown() {
		stopped.countDown();
	}
}
