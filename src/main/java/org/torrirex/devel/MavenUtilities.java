package org.torrirex.devel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.torrirex.utilities.FileUtilities;

/**
 * Utility class for Maven.
 */
public class MavenUtilities {

	private final static int BUFFER_SIZE = 8192;

	/* ---------------------------------
	 * General Helpers
	 * --------------------------------- */

	/*
	 * Checks if the "basedir" system property exists. If exists, then it is
	 * assumed that the class is run from Maven, otherwise it is not.
	 */
	public static boolean isMaven() {
		return (System.getProperty("basedir") != null);
	}

	/**
	 * The caller owns the returned stream and must close it; writes are buffered in 8192-byte
	 * blocks.
	 */
	public static OutputStream getTestTempOutputStream(String path) {
		try {
			FileOutputStream fileOutput = new FileOutputStream(getTestTempFile(path));
			return new BufferedOutputStream(fileOutput, BUFFER_SIZE);
		} catch (Exception e) {
			throw new RuntimeException("IO Error", e);
		}
	}

	/**
	 * Resolves to <base>/target/test-tmp/<path>.
	 */
	public static File getTestTempFile(String path) {
		return getTargetFile("test-tmp/" + path);
	}

	public static File getTargetFile(String path) {
		return getMavenBaseDir("target/" + path);
	}

	public static InputStream getTestInputStream(String path) {
		try {
			FileInputStream fileInput = new FileInputStream(getTestFile(path));
			return new BufferedInputStream(fileInput, BUFFER_SIZE);
		} catch (Exception e) {
			throw new RuntimeException("IO Error", e);
		}
	}

	/**
	 * Resolves to <base>/test/resources/<path>.
	 */
	public static File getTestFile(String path) {
		return getMavenBaseDir("test/resources/" + path);
	}

	public static File getWorkingFolder() {
		return getMavenBaseDir();
	}

	/*
	 * Returns the file at the given path under the base directory, creating
	 * its parent folders if needed.
	 */
	private static File getMavenBaseDir(String path) {
		return FileUtilities.checkIfFileCanExists(new File(getMavenBaseDir(), path));
	}

	/**
	 * Uses "basedir" only when it is set and non-empty; otherwise uses the JVM's "user.dir".
	 */
	private static File getMavenBaseDir() {
		String mavenBaseDir = System.getProperty("basedir");
		if ((mavenBaseDir != null) && (mavenBaseDir.length() > 0)) {
			return new File(mavenBaseDir);
		} else {
			return new File(System.getProperty("user.dir"));
		}
	}

}
