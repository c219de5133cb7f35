/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.plugin;

import org.torrirex.Application;

/** A plug-in: started with its application, stopped with it. */
public interface Plugin {

	void start(Application application);

	void stop();
}
