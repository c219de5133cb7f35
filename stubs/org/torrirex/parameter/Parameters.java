/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.parameter;

import java.util.Set;

/** Named string values. */
public interface Parameters {

	Set<String> getNames();

	String getString(String name);

	void setString(String name, String value);

	boolean containsName(String name);

	boolean isEmpty();
}
