/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex;

/** Holds the running application. */
public class ApplicationContext {

	private static volatile Application application;

	public static boolean isAvailable() {
		return application != null;
	}

	public static Application getApplication() {
		if (application == null) {
			throw new IllegalStateException("No application is running");
		}
		return application;
	}

	public static void setApplication(Application application) {
		ApplicationContext.application = application;
	}

	public static void reset() {
		application = null;
	}
}
