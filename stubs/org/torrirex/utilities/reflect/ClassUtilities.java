/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities.reflect;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ClassUtilities {

	/**
	 * Creates an instance through the no-argument constructor, whatever its
	 * visibility.
	 */
	public static <T> T newInstance(Class<T> type) throws UninstantiableClassException {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new UninstantiableClassException("Cannot instantiate " + type, e);
		}
	}

	public static Object newInstance(Class<?> type, Class<?> expectedType) throws UninstantiableClassException {
		if (!expectedType.isAssignableFrom(type)) {
			throw new UninstantiableClassException(type + " is not a " + expectedType.getName(), null);
		}
		return newInstance(type);
	}

	/**
	 * Finds the method of that name and parameter types in the class or its
	 * super classes, whatever its visibility.
	 */
	public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes)
			throws NoSuchMethodException {
		for (Class<?> current = type; current != null; current = current.getSuperclass()) {
			try {
				Method method = current.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException ignored) {
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + Arrays.toString(parameterTypes));
	}

	public static String getPackage(Class<?> type) {
		String name = type.getName();
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(0, index);
	}

	public static InputStream getRequiredResourceAsStream(String name) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = loader == null ? null : loader.getResourceAsStream(name);
		if (in == null) {
			in = ClassUtilities.class.getClassLoader().getResourceAsStream(name);
		}
		if (in == null) {
			throw new IllegalStateException("Required resource not found : " + name);
		}
		return in;
	}
}
