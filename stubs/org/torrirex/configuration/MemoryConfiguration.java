/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.configuration;

import org.torrirex.parameter.HashMapParameters;

/** A configuration held in memory only. */
public class MemoryConfiguration extends AbstractConfiguration {

	public MemoryConfiguration() {
		super(new HashMapParameters(false));
	}

	@Override
	public boolean isAutoSave() {
		return false;
	}
}
