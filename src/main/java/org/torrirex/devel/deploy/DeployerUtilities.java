package org.torrirex.devel.deploy;

import java.util.EnumSet;

import org.torrirex.Environment;
import org.torrirex.utilities.StringUtilities;

public class DeployerUtilities {

	/**
	 * Get an environment instance for specified string environment
	 * 
	 * @param environment
	 *            the string with environment definition using for each
	 *            environment a separator (empty space or ,)
	 * @return the corresponding environment
	 */
	public static Environment getEnvironment(String environment) {
		// Null or empty yields the standalone environment.
		if (StringUtilities.isEmpty(environment)) {
			return Environment.newStandaloneEnvironment();
		}
		EnumSet<Environment.Type> types = EnumSet.noneOf(Environment.Type.class);
		// Space and comma both separate names, so "a, b" yields two names. Each name is uppercased
		// and must match an Environment.Type constant, or valueOf throws IllegalArgumentException.
		String[] envComp = StringUtilities.split(environment, " ,");
		for (String env : envComp) {
			// Repeated names collapse in the EnumSet.
			types.add(Environment.Type.valueOf(env.toUpperCase()));
		}

		return Environment.newEnvironment(types);
	}

	/**
	 * Get the style from string
	 * 
	 * @param style
	 *            the style to transform
	 * @return the corresponding style
	 */
	public static Deployer.Style getStyle(String style) {
		if (StringUtilities.isEmpty(style))
			return Deployer.Style.STANDALONE;

		// Case-insensitive: "war" gives WAR. Any other unknown name throws
		// IllegalArgumentException.
		return Deployer.Style.valueOf(style.toUpperCase());
	}
}
