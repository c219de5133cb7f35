package org.torrirex.devel.swing;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.torrirex.logging.Logger;
import org.torrirex.logging.LoggerFactory;

/**
 * Repaint manager that reports, through the logger, a showing Swing component
 * changed off the event dispatch thread. A direct repaint call is allowed from
 * any thread.
 *
 */
public class CheckThreadViolationRepaintManager extends RepaintManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(CheckThreadViolationRepaintManager.class);

	@Override
	public synchronized void addInvalidComponent(JComponent component) {
		checkThreadViolations(component);
		super.addInvalidComponent(component);
	}

	@Override
	public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
		checkThreadViolations(component);
		super.addDirtyRegion(component, x, y, w, h);
	}

	private void checkThreadViolations(JComponent component) {
		if (SwingUtilities.isEventDispatchThread() || !component.isShowing()) {
			return;
		}
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		for (int i = 0; i < stack.length - 1; i++) {
			// a repaint called directly, not from within a Swing change, is allowed
			if ("repaint".equals(stack[i].getMethodName()) && !"repaint".equals(stack[i + 1].getMethodName())) {
				if (!stack[i + 1].getClassName().startsWith("javax.swing.")) {
					return;
				}
				break;
			}
		}
		LOGGER.error("EDT violation: component %s changed on thread '%s'", component.getClass().getName(),
				Thread.currentThread().getName());
	}
}
