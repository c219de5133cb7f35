/*
 * Plug-ins that log and record their simple class name in a shared list when started and remove it
 * when stopped, so tests can see which ones ran; the four empty subclasses differ only by name.
 */
package org.torrirex.devel.junit.demo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.torrirex.Application;
import org.torrirex.logging.LoggerFactory;
import org.torrirex.plugin.Plugin;

/**
 * Test plug-ins that record which of them run.
 */
public abstract class RecordingPlugin implements Plugin {

	/**
	 * Static, so one list is shared by all instances and tests and keeps entries until stop
	 * removes them.
	 */
	public static final List<String> RUNNING = new CopyOnWriteArrayList<String>();

	public void start(Application application) {
		LoggerFactory.getLogger(getClass()).debug("Start %s", getClass().getSimpleName());
		RUNNING.add(getClass().getSimpleName());
	}

	public void stop() {
		// remove(Object) drops only the first match, so a class started twice still leaves one
		// entry after one stop.
		RUNNING.remove(getClass().getSimpleName());
	}

	public static class Demo extends RecordingPlugin {
	}

	public static class Other extends RecordingPlugin {
	}

	public static class Extra extends RecordingPlugin {
	}

	public static class ClientOnly extends RecordingPlugin {
	}
}
