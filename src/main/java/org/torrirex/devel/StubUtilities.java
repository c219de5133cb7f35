package org.torrirex.devel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.torrirex.ApplicationContext;
import org.torrirex.proxy.MethodInterceptor;
import org.torrirex.proxy.MethodProxy;
import org.torrirex.proxy.ProxyService;
import org.torrirex.proxy.ProxyServiceImpl;
import org.torrirex.service.ServicesLoader;
import org.torrirex.utilities.ArgumentUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;
import org.torrirex.utilities.reflect.UninstantiableClassException;

/**
 * Utility class for creating stubs
 * 
 */
public class StubUtilities {

	/**
	 * Proxy service used when Aurora is not used
	 */
	private static ProxyService proxyService;

	/**
	 * Synchronized so the fallback service is created at most once. With an application context
	 * the shared instance is returned and the fallback is never built.
	 */
	public synchronized static ProxyService getProxyService() {
		if (ApplicationContext.isAvailable()) {
			return ProxyService.getInstance();
		} else {
			if (proxyService == null) {
				proxyService = ServicesLoader.newService(ProxyServiceImpl.class);
			}
			return proxyService;
		}
	}

	/**
	 * Creates a stub for the specified class using the stubClass to handle
	 * calls.
	 * 
	 * @param classToStub
	 *            class to stub
	 * @param stubClass
	 *            stub class
	 * @return stub instance
	 */
	public static <T> T stub(Class<T> classToStub, Class<?> stubClass) {
		try {
			Object stub = ClassUtilities.newInstance(stubClass);
			return stub(classToStub, stub);
		} catch (UninstantiableClassException e) {
			throw new StubException("Cannot instantiate stub class " + stubClass, e);
		}
	}

	/**
	 * Creates a stub for the specified class using the stub object to handle
	 * calls.
	 * 
	 * @param classToStub
	 *            class to stub
	 * @param stub
	 *            stub object
	 * @return stub instance
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stub(Class<T> classToStub, Object stub) {
		ArgumentUtilities.validateIfNotNull(classToStub, "classToStub");
		ArgumentUtilities.validateIfNotNull(stub, "stub");

		if (!canStubClass(classToStub)) {
			throw new StubException("Cannot stub " + classToStub.toString() + ". Cannot stub the following : final "
					+ "classes, anonymous classes and primitive types");
		}

		// Interfaces are proxied by interface list and classes by subclass; this relies on
		// canStubClass having rejected final types.
		if (classToStub.isInterface()) {
			return (T) getProxyService().newProxy(new Class[] { classToStub }, new StubMethodProxy(stub));
		} else {
			return (T) getProxyService().newProxy(classToStub, new StubMethodProxy(stub));
		}
	}

	/*
	 * Returns true if the class passed in the parameter can be stubed.
	 */
	private static boolean canStubClass(Class<?> classToStub) {
		return !classToStub.isPrimitive() && !Modifier.isFinal(classToStub.getModifiers())
				&& !classToStub.isAnonymousClass();
	}

	/**
	 * Stub method proxy.
	 */
	static class StubMethodProxy implements MethodInterceptor {

		private Object stub;

		StubMethodProxy(Object stub) {
			this.stub = stub;
		}

		/**
		 * Intercept the method invocation and pass it along to the stub
		 * instance.
		 */
		public Object intercept(Object proxy, Method method, Object[] arguments, MethodProxy methodProxy)
				throws Throwable {
			try {
				Method stubMethod = ClassUtilities.getMethod(stub.getClass(), method.getName(),
						method.getParameterTypes());
				return stubMethod.invoke(stub, arguments);
			} catch (InvocationTargetException e) {
				// Unwraps the reflection wrapper so the caller sees the exception the stub method
				// threw.
				throw e.getCause();
			} catch (NoSuchMethodException e) {
				StringBuilder builder = new StringBuilder(100);
				builder.append("Stub ").append(stub.getClass()).append(" doesn't implement ").append(method.getName());
				builder.append("(").append(Arrays.toString(method.getParameterTypes())).append(")");
				// Missing methods fail only when called, not when the stub is created.
				throw new StubException(builder.toString());
			}
		}

	}

	protected static class StubException extends RuntimeException {

		StubException() {
			super();
		}

		StubException(String message) {
			super(message);
		}

		StubException(String message, Throwable cause) {
			super(message, cause);
		}

		StubException(Throwable cause) {
			super(cause);
		}
	}
}
