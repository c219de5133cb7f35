/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.proxy;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;

/** Proxy service handing on to cglib. */
public class ProxyServiceImpl extends ProxyService {

	@Override
	public Object newProxy(Class<?>[] interfaces, MethodInterceptor interceptor) {
		Enhancer enhancer = newEnhancer(interceptor);
		enhancer.setInterfaces(interfaces);
		enhancer.setClassLoader(interfaces[0].getClassLoader());
		return enhancer.create();
	}

	@Override
	public Object newProxy(Class<?> type, MethodInterceptor interceptor) {
		Enhancer enhancer = newEnhancer(interceptor);
		enhancer.setSuperclass(type);
		return enhancer.create();
	}

	private Enhancer newEnhancer(final MethodInterceptor interceptor) {
		Enhancer enhancer = new Enhancer();
		enhancer.setUseCache(false);
		enhancer.setCallback(new net.sf.cglib.proxy.MethodInterceptor() {
			public Object intercept(Object proxy, Method method, Object[] args,
					net.sf.cglib.proxy.MethodProxy methodProxy) throws Throwable {
				return interceptor.intercept(proxy, method, args, new MethodProxy(methodProxy));
			}
		});
		return enhancer;
	}
}
