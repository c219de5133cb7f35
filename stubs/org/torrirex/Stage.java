/* Stand-in for the Aurora framework host (org.torrirex), which cannot be had: a plain stand-in that lets the tools run. */
package org.torrirex;

public enum Stage {
	DEPLOY, DEVELOPMENT, PRODUCTION
}
