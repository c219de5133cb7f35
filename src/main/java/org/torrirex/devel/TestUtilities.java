/*
 * Test helpers: they create a configuration with auto-save disabled, route logging to a test
 * logger at debug level, install a repaint manager that checks Swing thread use, and wait for
 * Ctrl+C by polling a global AWT key listener. packJar walks a classes folder and writes each file
 * it finds into a jar, under a path relative to that folder with an optional prefix.
 */
package org.torrirex.devel;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.RepaintManager;

import org.torrirex.configuration.AbstractConfiguration;
import org.torrirex.configuration.Configuration;
import org.torrirex.devel.junit.TestLogger;
import org.torrirex.devel.swing.CheckThreadViolationRepaintManager;
import org.torrirex.logging.Level;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.logging.impl.DefaultLoggerProvider;
import org.torrirex.parameter.Parameters;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;

/**
 * Test utilities provided for easier testing.
 * 
 */
public class TestUtilities {

	private static final Logger LOGGER = LoggerFactory.getLogger(TestUtilities.class);

	/**
	 * Installed lazily by getKeyNotification and shared by every waitLoop call.
	 */
	private static KeyNotification keyNotification;

	public static Configuration newConfiguration(Parameters parameters) {
		return new TestConfiguration(parameters);
	}

	private static KeyNotification getKeyNotification() {
		if (keyNotification == null) {
			keyNotification = new KeyNotification();
			// Receives only key events, and only those dispatched within this JVM's AWT event
			// queue.
			Toolkit.getDefaultToolkit().addAWTEventListener(keyNotification, AWTEvent.KEY_EVENT_MASK);
		}
		return keyNotification;
	}

	public static void enableSwingThreadViolations() {
		// Replaces the repaint manager for the whole JVM.
		RepaintManager.setCurrentManager(new CheckThreadViolationRepaintManager());
	}

	/**
	 * Setups Aurora's default logger provider with the TestLogger.
	 */
	public static void setupTestLoggerProvider() {
		LoggerFactory.getInstance().setLoggerProvider(new DefaultLoggerProvider(TestLogger.class));
		LoggerFactory.getInstance().setLevel(Level.DEBUG);
	}
	

	/**
	 * Starts a wait-loop that doesn't terminate until the user presses the
	 * Ctrl+C keys.
	 */
	public static void waitLoop() {
		System.out.println("Press Ctrl+C to continue...");
		KeyNotification keyNotification = getKeyNotification();
		while (true) {
			try {
				// Polls every 200 ms. An interrupt also ends the wait.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				break;
			}
			// Reading the key code resets it to -1, so each key press is seen by at most one poll.
			int key = keyNotification.getKeyCode();
			if (keyNotification.isControlDown() && key == KeyEvent.VK_C) {
				break;
			}
		}
	}
	
	public static void packJar(File jarFile, File classesFolder, String path) throws IOException {
		// The callback opens the jar in its constructor and receives the files found under
		// classesFolder.
		FileUtilities.iterate(classesFolder, "(.*)", FileUtilities.FileType.BOTH, true, new JarFileArchiverIterator(jarFile,
				classesFolder, path));
	}

	private static File checkIfFileCanExists(File file) {
		// Creates missing parent folders and returns the same file; a null file or one with no
		// parent is returned unchanged.
		if ((file != null) && (file.getParentFile() != null) && (!file.getParentFile().exists())) {
			file.getParentFile().mkdirs();
		}
		return file;
	}
	
	static class KeyNotification implements AWTEventListener {

		/**
		 * Holds the last key code until getKeyCode consumes it. The modifier flags keep the state
		 * of the last event.
		 */
		private int keyCode;

		private boolean controlDown;

		private boolean altDown;

		public void eventDispatched(AWTEvent event) {
			KeyEvent keyEvent = (KeyEvent) event;
			this.keyCode = keyEvent.getKeyCode();
			this.controlDown = keyEvent.isControlDown();
			this.altDown = keyEvent.isAltDown();
		}

		public int getKeyCode() {
			int temp = keyCode;
			this.keyCode = -1;
			return temp;
		}

		public boolean isControlDown() {
			return this.controlDown;
		}

		public boolean isAltDown() {
			return this.altDown;
		}
	}

	static class TestConfiguration extends AbstractConfiguration {
		TestConfiguration(Parameters parameters) {
			super(parameters);
		}

		/**
		 * Reports auto-save as disabled.
		 */
		public boolean isAutoSave() {
			return false;
		}
	}

	static class JarFileArchiverIterator implements FileUtilities.FileIteratorCallback {

		private File classesFolder;

		private String path;

		private File jarFile;

		private JarOutputStream jarOut;

		JarFileArchiverIterator(File jarFile, File classesFolder, String path) throws IOException {
			this.jarFile = jarFile;
			this.classesFolder = classesFolder;
			this.path = path;

			// create archive output stream
			jarOut = new JarOutputStream(new FileOutputStream(jarFile));
		}

		public boolean doOnFile(File file) throws IOException {
			// Strips the folder path and one separator. For example, the folder /tmp/classes and
			// the file /tmp/classes/a/B.class give "a/B.class", which is then prefixed with the
			// folder form of path when path is set.
			String filePath = file.getAbsolutePath().substring(classesFolder.getAbsolutePath().length() + 1);
			if (path != null) {
				filePath = FileUtilities.ensureFolder(path) + filePath;
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Add to '%s' file '%s'", jarFile.getName(), filePath);
			}

			ZipEntry entry = new JarEntry(filePath);
			// The entry takes the file's size and modification time.
			entry.setSize(file.length());
			entry.setTime(file.lastModified());

			jarOut.putNextEntry(entry);

			// add file to archive
			IOUtilities.appendStream(jarOut, new FileInputStream(file));

			return false;
		}

		public void finish() throws IOException {
			jarOut.close();
		}

	}

}
