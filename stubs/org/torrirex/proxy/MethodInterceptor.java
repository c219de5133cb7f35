/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.proxy;

import java.lang.reflect.Method;

/** Receives every call made on a proxy. */
public interface MethodInterceptor {

	Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable;
}
