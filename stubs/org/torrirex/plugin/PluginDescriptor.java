/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.plugin;

import java.util.List;

import org.torrirex.dependency.Dependency;

/** A plug-in as the descriptor names it: its jar, its class and its libraries. */
public class PluginDescriptor {

	private final Dependency pluginDependency;

	private final String className;

	private final List<Dependency> dependencies;

	public PluginDescriptor(Dependency pluginDependency, String className, List<Dependency> dependencies) {
		this.pluginDependency = pluginDependency;
		this.className = className;
		this.dependencies = dependencies;
	}

	public Dependency getPluginDependency() {
		return pluginDependency;
	}

	/** @return the plug-in's class name, or null for a plug-in that is only deployed */
	public String getClassName() {
		return className;
	}

	public List<Dependency> getDependencies() {
		return dependencies;
	}
}
