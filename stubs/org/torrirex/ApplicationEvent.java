/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex;

public class ApplicationEvent {

	public enum Type {
		/** The payload is a JComponent, or its class, for the development frame. */
		REGISTER_DEVEL_COMPONENT
	}

	private final Type type;

	private final Object payload;

	public ApplicationEvent(Type type, Object payload) {
		this.type = type;
		this.payload = payload;
	}

	public Type getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}
}
