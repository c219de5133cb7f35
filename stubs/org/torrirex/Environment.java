/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex;

import java.util.EnumSet;
import java.util.Locale;

/** The kinds of environment an application runs in. */
public class Environment {

	public enum Type {
		STANDALONE, ONLINE, SERVER
	}

	private final EnumSet<Type> types;

	private Environment(EnumSet<Type> types) {
		this.types = types;
	}

	public static Environment newStandaloneEnvironment() {
		return newEnvironment(EnumSet.of(Type.STANDALONE));
	}

	public static Environment newOnlineEnvironment() {
		return newEnvironment(EnumSet.of(Type.ONLINE));
	}

	public static Environment newServerEnvironment() {
		return newEnvironment(EnumSet.of(Type.SERVER));
	}

	public static Environment newEnvironment(EnumSet<Type> types) {
		return new Environment(EnumSet.copyOf(types));
	}

	/** @return true when the two share a type */
	public boolean intersects(Environment other) {
		for (Type type : other.types) {
			if (types.contains(type)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return types.toString().toLowerCase(Locale.ENGLISH);
	}
}
