/*
 * Draws a bar of JVM heap in use against the heap currently allocated, with both figures in
 * megabytes, and repaints it from a Swing timer that runs only while the component is attached to
 * a displayed hierarchy.
 */
package org.torrirex.devel.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Shows the JVM heap in use against the heap's total, refreshed every second.
 *
 */
public class HeapView extends JComponent {

	private static final int REFRESH_MILLIS = 1000;

	private static final float MB = 1024f * 1024f;

	private final Timer timer;

	public HeapView() {
		setPreferredSize(new Dimension(160, 20));
		timer = new Timer(REFRESH_MILLIS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				repaint();
			}
		});
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Starting here and stopping in removeNotify keeps a detached view from being repainted
		// every second.
		timer.start();
	}

	@Override
	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		long used = total - runtime.freeMemory();
		int width = getWidth() - 1;
		int height = getHeight() - 1;
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(120, 170, 220));
		// With width 159 and 30 of 60 MB used, the fill is 159 * 30 / 60, so 79 pixels after long
		// division.
		g.fillRect(0, 0, (int) (width * used / total), height);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, width, height);
		String text = String.format("%.1f / %.1f MB", used / MB, total / MB);
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(Color.BLACK);
		g.drawString(text, (width - metrics.stringWidth(text)) / 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
	}
}
