/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileUtilities {

	/** Which files iterate hands on, by their hidden flag. */
	public enum FileType {
		VISIBLE, HIDDEN, BOTH
	}

	/** Called by iterate for each matching file. */
	public interface FileIteratorCallback {

		/** @return true to stop the iteration */
		boolean doOnFile(File file) throws IOException;

		void finish() throws IOException;
	}

	private static final List<File> TEMP_FILES = new CopyOnWriteArrayList<File>();

	/**
	 * Makes the parent folders of the file.
	 */
	public static File checkIfFileCanExists(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return file;
	}

	public static void copyFile(File to, File from) throws IOException {
		writeToFile(to, new FileInputStream(from));
	}

	public static void writeToFile(File file, Reader reader) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(checkIfFileCanExists(file)), "UTF-8");
		try {
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, read);
			}
		} finally {
			IOUtilities.closeQuietly(reader);
			writer.close();
		}
	}

	public static void writeToFile(File file, InputStream in) throws IOException {
		OutputStream out = new FileOutputStream(checkIfFileCanExists(file));
		try {
			IOUtilities.appendStream(out, in);
		} finally {
			out.close();
		}
	}

	/**
	 * Creates a temporary file that removeTempFiles deletes.
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException {
		File file = File.createTempFile(prefix, suffix);
		TEMP_FILES.add(file);
		return file;
	}

	public static void removeTempFiles() {
		for (File file : TEMP_FILES) {
			file.delete();
			TEMP_FILES.remove(file);
		}
	}

	public static String getFileName(String path) {
		return path.substring(path.replace('\\', '/').lastIndexOf('/') + 1);
	}

	public static String ensureFolder(String path) {
		return path.endsWith("/") ? path : path + "/";
	}

	/**
	 * Hands each file under the folder whose name matches the regex to the
	 * callback, then finishes it.
	 */
	public static void iterate(File folder, String regex, FileType type, boolean recursive,
			FileIteratorCallback callback) throws IOException {
		try {
			walk(folder, regex, type, recursive, callback);
		} finally {
			callback.finish();
		}
	}

	private static boolean walk(File folder, String regex, FileType type, boolean recursive,
			FileIteratorCallback callback) throws IOException {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				if (recursive && walk(file, regex, type, recursive, callback)) {
					return true;
				}
			} else if (file.getName().matches(regex)
					&& (type == FileType.BOTH || file.isHidden() == (type == FileType.HIDDEN))
					&& callback.doOnFile(file)) {
				return true;
			}
		}
		return false;
	}
}
