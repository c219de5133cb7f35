/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.configuration;

import java.util.Set;

import org.torrirex.parameter.Parameters;

/** A configuration that reads and writes the parameters it is given. */
public abstract class AbstractConfiguration implements Configuration {

	private final Parameters parameters;

	protected AbstractConfiguration(Parameters parameters) {
		this.parameters = parameters;
	}

	/** @return true when each change is saved at once */
	public abstract boolean isAutoSave();

	public Set<String> getNames() {
		return parameters.getNames();
	}

	public String getString(String name) {
		return parameters.getString(name);
	}

	public void setString(String name, String value) {
		parameters.setString(name, value);
	}

	public boolean containsName(String name) {
		return parameters.containsName(name);
	}

	public boolean isEmpty() {
		return parameters.isEmpty();
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		String value = getString(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public void setBoolean(String name, boolean value) {
		setString(name, Boolean.toString(value));
	}
}
