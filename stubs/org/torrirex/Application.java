/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex;

import org.torrirex.configuration.Configuration;
import org.torrirex.dependency.DependencyManager;
import org.torrirex.plugin.PluginManager;

/** A running Aurora application. */
public interface Application {

	void addApplicationEventListener(ApplicationEventListener listener);

	/** Hands the event to every listener; plug-ins fire their events through it. */
	void fireApplicationEvent(ApplicationEvent event);

	/** Stops the plug-ins; removes the temporary files unless aurora.cleanup.on.exit is false. */
	void stop();

	Configuration getConfiguration();

	Environment getEnvironment();

	PluginManager getPluginManager();

	DependencyManager getDependencyManager();
}
