/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.server;

import org.torrirex.Session;

/** Holds the current session. */
public class ServerSessionImpl {

	private static volatile Session session;

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session session) {
		ServerSessionImpl.session = session;
	}

	public static void resetSession() {
		session = null;
	}
}
