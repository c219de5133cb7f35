/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.dependency;

import java.io.File;

import org.torrirex.configuration.Configuration;
import org.torrirex.repository.RepositoryLayout;
import org.torrirex.resource.FileResource;

/**
 * Finds the application's jars in its repository: the folder named by
 * aurora.repositories.insert, else aurora.repositories.add, else
 * ~/.aurora/repository, under the flat layout's file name.
 */
public class DependencyManager {

	private final DependencyRegistry dependencyRegistry;

	private final Configuration configuration;

	public DependencyManager(DependencyRegistry dependencyRegistry, Configuration configuration) {
		this.dependencyRegistry = dependencyRegistry;
		this.configuration = configuration;
	}

	public DependencyRegistry getDependencyRegistry() {
		return dependencyRegistry;
	}

	/** @return the jar's place in the repository, which may not exist */
	public FileResource resolveDependency(Dependency dependency) {
		String repository = configuration.getString("aurora.repositories.insert");
		if (repository == null) {
			repository = configuration.getString("aurora.repositories.add");
		}
		if (repository == null) {
			repository = new File(System.getProperty("user.home"), ".aurora/repository").getPath();
		}
		return new FileResource(new File(repository, RepositoryLayout.getFileName(dependency, RepositoryLayout.Type.FLAT)));
	}
}
