/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.repository;

import org.torrirex.dependency.Dependency;

/** How jars are named in a repository. */
public class RepositoryLayout {

	public enum Type {
		/** name-version.jar, all in one folder */
		FLAT
	}

	public static String getFileName(Dependency dependency, Type type) {
		return dependency.getName() + "-" + dependency.getVersion().getValue() + ".jar";
	}
}
