/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.service;

import org.torrirex.utilities.reflect.ClassUtilities;

public class ServicesLoader {

	public static <T> T newService(Class<T> type) {
		try {
			return ClassUtilities.newInstance(type);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create service " + type.getName(), e);
		}
	}
}
