/*
 * Starts the devel Server on its own thread with a descriptor taken from the class path and waits
 * for the application context. It then drives the visible frame: clicking Show builds a tabbed
 * pane with one tab per registered component, and clicking again removes it. A payload that is no
 * component must log an error. Swing actions run through invokeAndWait on the event dispatch
 * thread. The @After method shuts the server down and disposes every frame so no window outlives
 * the test.
 */
package org.torrirex.devel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.torrirex.Application;
import org.torrirex.ApplicationContext;
import org.torrirex.ApplicationEvent;
import org.torrirex.devel.junit.AbstractTestCase;
import org.torrirex.devel.swing.HeapView;
import org.torrirex.plugin.Plugin;

public class ServerTest extends AbstractTestCase {

	private final Server server = new Server(new String[] { "name=value" });

	/** Registers a titled label, a class with NAME and a plain class. */
	public static class ComponentsPlugin implements Plugin {

		/**
		 * Fires three REGISTER_DEVEL_COMPONENT events in order. The test expects tab titles in
		 * that same order, taken from the label's "title" client property, from Named's NAME
		 * constant and from Plain's simple class name.
		 */
		public void start(Application application) {
			JLabel label = new JLabel("label");
			label.putClientProperty("title", "Titled");
			application.fireApplicationEvent(new ApplicationEvent(ApplicationEvent.Type.REGISTER_DEVEL_COMPONENT, label));
			application.fireApplicationEvent(new ApplicationEvent(ApplicationEvent.Type.REGISTER_DEVEL_COMPONENT, Named.class));
			application.fireApplicationEvent(new ApplicationEvent(ApplicationEvent.Type.REGISTER_DEVEL_COMPONENT, Plain.class));
		}

		public void stop() {
		}
	}

	/**
	 * Its NAME constant supplies the tab title, as the expected "Named tab" shows.
	 */
	public static class Named extends JPanel {
		public static final String NAME = "Named tab";
	}

	/**
	 * Has no NAME constant, so the expected title is its simple name "Plain".
	 */
	public static class Plain extends JPanel {
	}

	@After
	public void shutdown() {
		server.shutdown();
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	/**
	 * Depth-first search that checks each child before descending into it and returns the first
	 * component of the given type. It returns null when none is found, which the assertions use to
	 * test absence.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Blocks until the runnable has run on the event dispatch thread; with an empty runnable it
	 * waits for earlier queued Swing work.
	 */
	private static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	@Test
	public void framesTabsOfRegisteredComponentsAndSwitchesThem() throws Exception {
		// Needs a display, so the test is skipped on headless machines.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty("aurora.descriptor.resource", "classloader://server-test.xml");
		// startup runs on a separate thread because the test then polls
		// ApplicationContext.isAvailable, up to 100 × 50 ms = 5 seconds.
		new Thread() {
			public void run() {
				server.startup();
			}
		}.start();
		for (int i = 0; i < 100 && !ApplicationContext.isAvailable(); i++) {
			Thread.sleep(50);
		}
		// Cleared after the wait so the descriptor property does not reach later tests.
		System.clearProperty("aurora.descriptor.resource");
		// The empty runnable drains pending Swing events so the frame built during startup is in
		// place before frames are searched.
		onEdt(new Runnable() {
			public void run() {
			}
		});
		Frame frame = null;
		// Keeps the last visible frame returned by Frame.getFrames, skipping hidden ones.
		for (Frame shown : Frame.getFrames()) {
			frame = shown.isVisible() ? shown : frame;
		}
		final JButton button = find(frame, JButton.class);
		assertEquals("Show", button.getText());
		assertNull(find(frame, JTabbedPane.class));

		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		JTabbedPane tabs = find(frame, JTabbedPane.class);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals("[Titled, Named tab, Plain]", titles.toString());
		assertEquals("Hide", button.getText());
		assertNotNull(find(frame, HeapView.class));

		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		assertEquals("Show", button.getText());
		// Hiding detaches the tabbed pane from its parent; the test still holds the same pane
		// object for the count check below.
		assertNull(tabs.getParent());

		// Firing String.class is expected to log an error, which the test case's logger turns into
		// the AssertionError caught here.
		try {
			ApplicationContext.getApplication().fireApplicationEvent(
					new ApplicationEvent(ApplicationEvent.Type.REGISTER_DEVEL_COMPONENT, String.class));
			fail("a payload that is no component must log an error");
		} catch (AssertionError e) {
			assertTrue(e.getMessage().startsWith("Failed to create debug component"));
		}
		// The failed registration added no tab, so the count stays at three.
		assertEquals(3, tabs.getTabCount());
	}
}
