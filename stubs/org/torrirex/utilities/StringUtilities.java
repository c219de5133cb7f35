/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities;

import java.util.StringTokenizer;

public class StringUtilities {

	public static String join(String separator, String[] parts) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; parts != null && i < parts.length; i++) {
			if (i > 0) {
				buffer.append(separator);
			}
			buffer.append(parts[i]);
		}
		return buffer.toString();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/**
	 * Splits the text at each of the delimiter characters, dropping empty parts.
	 */
	public static String[] split(String text, String delimiterChars) {
		StringTokenizer tokenizer = new StringTokenizer(text, delimiterChars);
		String[] parts = new String[tokenizer.countTokens()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = tokenizer.nextToken();
		}
		return parts;
	}

	public static String replaceAll(String text, String token, String value) {
		return text.replace(token, value == null ? "" : value);
	}

	public static String getStringOfChar(char c, int count) {
		char[] chars = new char[count];
		java.util.Arrays.fill(chars, c);
		return new String(chars);
	}
}
