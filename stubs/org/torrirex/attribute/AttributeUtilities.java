/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.attribute;

import org.torrirex.parameter.HashMapParameters;

public class AttributeUtilities {

	public static Attributes newAttributes() {
		return new MapAttributes();
	}

	private static class MapAttributes extends HashMapParameters implements Attributes {

		MapAttributes() {
			super(true);
		}
	}
}
