/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.parameter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Parameters held in a map. */
public class HashMapParameters implements Parameters {

	private final Map<String, String> values;

	/**
	 * @param ordered
	 *            keep the names in the order they were set
	 */
	public HashMapParameters(boolean ordered) {
		values = ordered ? new LinkedHashMap<String, String>() : new HashMap<String, String>();
	}

	public Set<String> getNames() {
		return values.keySet();
	}

	public String getString(String name) {
		return values.get(name);
	}

	public void setString(String name, String value) {
		values.put(name, value);
	}

	public boolean containsName(String name) {
		return values.containsKey(name);
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
