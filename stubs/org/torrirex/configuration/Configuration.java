/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.configuration;

import org.torrirex.parameter.Parameters;

/** The application's settings. */
public interface Configuration extends Parameters {

	boolean getBoolean(String name, boolean defaultValue);

	void setBoolean(String name, boolean value);
}
