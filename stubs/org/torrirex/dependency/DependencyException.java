/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex.dependency;

import java.io.IOException;

public class DependencyException extends IOException {

	public DependencyException(String message) {
		super(message);
	}
}
