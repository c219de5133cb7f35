/*
 * Development server that adds a Swing window on top of the base server unless the JVM is
 * headless. The window opens collapsed, showing only a header with a Show/Hide button in the
 * top-right corner of the screen. The button switches between that state and a maximized view that
 * holds a tabbed pane and a heap status bar. Application events of type REGISTER_DEVEL_COMPONENT
 * add a tab to that pane, built from a component given in the event or from a class that is
 * instantiated.
 */
package org.torrirex.devel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.torrirex.Application;
import org.torrirex.ApplicationEvent;
import org.torrirex.ApplicationEventListener;
import org.torrirex.configuration.Configuration;
import org.torrirex.devel.swing.HeapView;
import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.utilities.StringUtilities;
import org.torrirex.utilities.reflect.ClassUtilities;
import org.torrirex.utilities.reflect.UninstantiableClassException;

/**
 * Aurora server.
 * 
 */
public class Server extends org.torrirex.server.Server {

	private static Logger LOGGER = LoggerFactory.getLogger(Server.class);

	private JFrame develFrame;
	private JPanel header;
	private JPanel headerContent;
	private JTabbedPane content;
	private JPanel statusBar;

	/**
	 * Set in initDevelFrame. When it is true, none of the Swing fields are created, and the event
	 * listener checks it before touching them.
	 */
	private boolean headless;

	public Server(String[] args) {
		super(args);
	}

	public Server(Configuration configuration) {
		super(configuration);
	}

	@Override
	protected void setupApplication(final Application application) {
		// The base setup runs first, then the listener is registered, then the window is built.
		super.setupApplication(application);

		application.addApplicationEventListener(new DebugApplicationEventListener());

		initDevelFrame();
	}
	
	private void initDevelFrame() {
		headless = GraphicsEnvironment.isHeadless();
		// init UI
		if (!headless) {
			develFrame = new JFrame();
			Container contentPane = develFrame.getContentPane();
			contentPane.setLayout(new BorderLayout(0, 0));

			content = new JTabbedPane();

			header = new JPanel(new BorderLayout(1, 1));
			headerContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
			header.add(headerContent, BorderLayout.CENTER);

			statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
			HeapView heapView = new HeapView();
			statusBar.add(heapView);

			contentPane.add(header, BorderLayout.NORTH);
			JButton button = new JButton("Show");
			
			button.addActionListener(new ShowHideActionListener());
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel.add(button);
			header.add(panel, BorderLayout.EAST);

			// Starts in the collapsed state, which matches ShowHideActionListener's initial show
			// value of false.
			updateComponents(false);

			// The frame is made visible on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					develFrame.setVisible(true);
				}
			});
		}
	}

	private void updateComponents(boolean show) {
		Container contentPane = develFrame.getContentPane();
		if (show) {
			contentPane.add(content, BorderLayout.CENTER);
			contentPane.add(statusBar, BorderLayout.SOUTH);
		} else {
			contentPane.remove(content);
			contentPane.remove(statusBar);
			develFrame.pack();
		}

		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode displayMode = device.getDisplayMode();

		if (show) {
			develFrame.setLocation(0, 0);
			// The size is the screen size minus 10 by 40 pixels, applied before the frame is
			// maximized.
			develFrame.setSize(displayMode.getWidth() - 10, displayMode.getHeight() - 40);
			develFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		} else {
			// Places the packed header 10 pixels from the right edge; for example, on a
			// 1920-pixel-wide screen with a 300-pixel-wide frame, x is 1610.
			develFrame.setLocation(displayMode.getWidth() - develFrame.getWidth() - 10, 0);
		}
	}

	/**
	 * @param args
	 *            command-line arguments
	 */
	public static void main(String[] args) {
		// Set before the server is constructed, so it is already present while the server starts
		// up.
		System.setProperty("aurora.developmen.stage", "true");

		LOGGER.info("Start server with arguments: '%s' ", StringUtilities.join(" ", args));

		Server server = new Server(args);

		server.startup();
	}

	private class ShowHideActionListener implements ActionListener {

		/**
		 * Starts false; each click flips it and then applies the new state.
		 */
		private boolean show;

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();

			this.show = !show;

			updateComponents(show);
			if (show) {
				button.setText("Hide");
			} else {
				button.setText("Show");
			}
		}
	}

	/**
	 * Application event handler
	 */
	class DebugApplicationEventListener implements ApplicationEventListener {

		@Override
		public void handleEvent(ApplicationEvent event) {
			// register new development component
			if (!headless && event.getType() == ApplicationEvent.Type.REGISTER_DEVEL_COMPONENT) {
				JComponent comp = null;
				Object payload = event.getPayload();
				if (payload instanceof JComponent) {
					comp = (JComponent) payload;
				} else if (payload instanceof Class) {
					try {
						comp = (JComponent) ClassUtilities.newInstance((Class<?>) payload, JComponent.class);
					} catch (UninstantiableClassException e) {
						LOGGER.error("Failed to create debug component", e);
					}
				}

				if (comp != null) {
					// The tab title comes from the "title" client property, then from a public
					// static NAME field, then from the simple class name.
					String title = (String) comp.getClientProperty("title");
					if (title == null) {
						Field field;
						try {
							field = comp.getClass().getField("NAME");
							// If the class has no such field, the exception is ignored and the
							// class-name fallback below is used.
							title = (String) field.get(null);
						} catch (NoSuchFieldException e) {
						} catch (IllegalAccessException e) {
							LOGGER.warn("Failed to access static field NAME, reason:" + e.getMessage());
						}
						if (title == null) {
							title = comp.getClass().getSimpleName();
						}
					}

					final JComponent _comp = comp;
					final String _title = title;
					// The tab is added on the Swing event thread, since events may arrive on other
					// threads.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							content.add(_title, _comp);
						}
					});
				}
			}
	}
}
}
