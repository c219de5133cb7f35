/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.impl;

import org.torrirex.Application;
import org.torrirex.Environment;
import org.torrirex.Stage;
import org.torrirex.configuration.Configuration;

/** Makes and starts an application for a tool. */
public class ApplicationHelper {

	private final ApplicationImpl application;

	public ApplicationHelper(Environment environment, Stage stage, Configuration configuration) {
		application = new ApplicationImpl(environment, stage, configuration);
	}

	public void start() {
		application.start();
	}

	public Application getApplication() {
		return application;
	}

	public ApplicationDescriptor getApplicationDescriptor() {
		return application.getApplicationDescriptor();
	}
}
