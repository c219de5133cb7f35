/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginRegistry {

	private final List<PluginDescriptor> descriptors = new CopyOnWriteArrayList<PluginDescriptor>();

	public List<PluginDescriptor> getPluginsDescriptors() {
		return descriptors;
	}
}
