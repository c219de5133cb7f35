/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.dependency;

import org.torrirex.Environment;
import org.torrirex.attribute.AttributeUtilities;
import org.torrirex.attribute.Attributes;

/** A jar of the application. */
public class Dependency {

	/** What the jar is to the application. */
	public enum Kind {
		LOADER, BOOTSTRAP, PLUGIN, API, LIBRARY
	}

	/** A dependency's version. */
	public static class Version {

		private final String value;

		public Version(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private final String namespace;
	private final String name;
	private final Version version;
	private final String title;
	private final Kind kind;
	private final Environment environment;
	private final Attributes attributes = AttributeUtilities.newAttributes();

	/**
	 * @param environment
	 *            the environments the jar is meant for, null for all
	 */
	public Dependency(String namespace, String name, String version, String title, Kind kind, Environment environment) {
		this.namespace = namespace;
		this.name = name;
		this.version = new Version(version);
		this.title = title == null ? name : title;
		this.kind = kind;
		this.environment = environment;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Version getVersion() {
		return version;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return namespace + ":" + name + ":" + version.getValue();
	}

	/** @return the free attributes of the descriptor's element */
	public Attributes getAttributes() {
		return attributes;
	}

	public boolean isPluginDependency() {
		return kind == Kind.PLUGIN;
	}

	public boolean isLoaderDependency() {
		return kind == Kind.LOADER;
	}

	/** @return true for a bootstrap jar, deployed under lib/boot */
	public boolean isBootDependency() {
		return kind == Kind.BOOTSTRAP;
	}

	public boolean isAPIDependency() {
		return kind == Kind.API;
	}

	public boolean isCompatibleWith(Environment environment) {
		return this.environment == null || this.environment.intersects(environment);
	}
}
