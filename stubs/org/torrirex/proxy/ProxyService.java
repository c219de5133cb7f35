/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.proxy;

import org.torrirex.service.ServicesLoader;

/** Makes proxies of interfaces and classes. */
public abstract class ProxyService {

	private static ProxyService instance;

	/**
	 * @return the application's proxy service
	 */
	public static synchronized ProxyService getInstance() {
		if (instance == null) {
			instance = ServicesLoader.newService(ProxyServiceImpl.class);
		}
		return instance;
	}

	public abstract Object newProxy(Class<?>[] interfaces, MethodInterceptor interceptor);

	public abstract Object newProxy(Class<?> type, MethodInterceptor interceptor);
}
