/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.dependency;

import java.util.ArrayList;
import java.util.List;

import org.torrirex.plugin.PluginDescriptor;
import org.torrirex.plugin.PluginRegistry;

/** The application's jars: its bootstrap jars, then each plug-in's. */
public class DependencyRegistry {

	private final List<Dependency> bootstrapDependencies;

	private final PluginRegistry pluginRegistry;

	public DependencyRegistry(List<Dependency> bootstrapDependencies, PluginRegistry pluginRegistry) {
		this.bootstrapDependencies = bootstrapDependencies;
		this.pluginRegistry = pluginRegistry;
	}

	public List<Dependency> getBootstrapDependencies() {
		return bootstrapDependencies;
	}

	public List<Dependency> getDependencies() {
		List<Dependency> dependencies = new ArrayList<Dependency>(bootstrapDependencies);
		for (PluginDescriptor descriptor : pluginRegistry.getPluginsDescriptors()) {
			dependencies.add(descriptor.getPluginDependency());
			dependencies.addAll(descriptor.getDependencies());
		}
		return dependencies;
	}
}
