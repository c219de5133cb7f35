/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.service;

import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.impl.ApplicationDescriptor;

/** Loads descriptors into the running application. */
public class RuleSetService {

	private static final RuleSetService INSTANCE = new RuleSetService();

	public static RuleSetService getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds the plug-ins that the descriptor names to the running application,
	 * and starts them.
	 */
	public void loadDescriptor(String uri) {
		Application application = ApplicationContext.getApplication();
		ApplicationDescriptor descriptor = ApplicationDescriptor.load(uri, true);
		application.getPluginManager().register(descriptor.getPlugins());
		application.getPluginManager().start(application);
	}
}
