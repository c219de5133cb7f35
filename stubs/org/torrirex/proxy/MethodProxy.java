/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.proxy;

/** The proxied method, as cglib hands it on. */
public class MethodProxy {

	private final net.sf.cglib.proxy.MethodProxy methodProxy;

	MethodProxy(net.sf.cglib.proxy.MethodProxy methodProxy) {
		this.methodProxy = methodProxy;
	}
}
