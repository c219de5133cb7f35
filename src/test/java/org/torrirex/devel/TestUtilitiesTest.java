/*
 * Covers four TestUtilities helpers: building a Configuration from Parameters, packing a folder
 * into a jar under a prefix, failing on Swing changes made off the event dispatch thread, and a
 * wait loop that ends on Ctrl+C. The Swing tests need a display and are skipped when headless.
 * These tests rely on AbstractTestCase's logger turning a logged error into an AssertionError.
 */
package org.torrirex.devel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.StringReader;
import java.util.jar.JarFile;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.torrirex.configuration.Configuration;
import org.torrirex.devel.junit.AbstractTestCase;
import org.torrirex.parameter.HashMapParameters;
import org.torrirex.parameter.Parameters;
import org.torrirex.utilities.FileUtilities;
import org.torrirex.utilities.IOUtilities;

public class TestUtilitiesTest extends AbstractTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void configurationReadsTheParameters() {
		Parameters parameters = new HashMapParameters(false);
		parameters.setString("aurora.cleanup.on.exit", "false");
		Configuration configuration = TestUtilities.newConfiguration(parameters);
		// The default true is ignored because the parameter supplies "false"; getString returns
		// that raw value.
		assertFalse(configuration.getBoolean("aurora.cleanup.on.exit", true));
		assertEquals("false", configuration.getString("aurora.cleanup.on.exit"));
	}

	@Test
	public void packsEveryFileUnderThePath() throws Exception {
		File classes = folder.newFolder("classes");
		FileUtilities.writeToFile(new File(classes, "a.txt"), new StringReader("A"));
		FileUtilities.writeToFile(new File(classes, "sub/b.txt"), new StringReader("B"));
		File jar = new File(folder.getRoot(), "out.jar");

		// The prefix "lib" goes before each relative path, so a.txt becomes lib/a.txt and
		// sub/b.txt becomes lib/sub/b.txt.
		TestUtilities.packJar(jar, classes, "lib");

		JarFile jarFile = new JarFile(jar);
		// Exactly two entries means the jar holds no directory entries and no manifest entry.
		assertEquals(2, jarFile.size());
		assertEquals("A", IOUtilities.getInputStreamAsString(jarFile.getInputStream(jarFile.getEntry("lib/a.txt"))));
		assertEquals("B", IOUtilities.getInputStreamAsString(jarFile.getInputStream(jarFile.getEntry("lib/sub/b.txt"))));
		jarFile.close();
	}

	@Test
	public void swingChangeOffTheEventThreadFails() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final JFrame frame = new JFrame();
		final JLabel label = new JLabel("on EDT");
		// Building and showing the frame on the event dispatch thread, before checking is enabled,
		// keeps setup from being reported.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.add(label);
				frame.pack();
				frame.setVisible(true);
			}
		});
		// From here on, changes made from this test thread to a showing component are reported.
		TestUtilities.enableSwingThreadViolations();
		try {
			// A direct repaint from outside Swing code is allowed and must not fail; only the
			// setText below should.
			label.repaint();
			label.setText("off EDT");
			fail("a change off the event dispatch thread must fail under TestLogger");
		} catch (AssertionError e) {
			// The logged violation becomes an AssertionError whose message starts with the
			// violation text and the component's class name.
			assertTrue(e.getMessage(), e.getMessage().startsWith("EDT violation: component javax.swing.JLabel"));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void waitLoopEndsOnCtrlC() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		JFrame frame = new JFrame();
		frame.setVisible(true);
		// waitLoop blocks its caller, so it runs on its own thread while this thread posts the key
		// event.
		Thread loop = new Thread() {
			public void run() {
				TestUtilities.waitLoop();
			}
		};
		loop.start();
		// The 500 ms pause gives the loop time to start before the key is posted.
		Thread.sleep(500);
		// Posts a KEY_PRESSED for C with the Ctrl modifier to the frame through the system event
		// queue, the way a real key press arrives.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
		// Waits at most three seconds; the loop thread must have ended by then.
		loop.join(3000);
		frame.dispose();
		assertFalse(loop.isAlive());
	}
}
