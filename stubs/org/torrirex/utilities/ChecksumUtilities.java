/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChecksumUtilities {

	public enum Type {
		MD5("MD5", "md5");

		private final String algorithm;
		private final String extension;

		Type(String algorithm, String extension) {
			this.algorithm = algorithm;
			this.extension = extension;
		}
	}

	/**
	 * @return the file's checksum as lower case hex
	 */
	public static String checksum(File file, Type type) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance(type.algorithm);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public static String getExtension(Type type) {
		return type.extension;
	}
}
