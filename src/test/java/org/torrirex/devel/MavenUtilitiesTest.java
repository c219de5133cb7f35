/*
 * Checks that MavenUtilities resolves paths against the "basedir" system property: temporary files
 * go under target/test-tmp and test files under test/resources. Once the property is cleared,
 * target files resolve under user.dir.
 */
package org.torrirex.devel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.torrirex.utilities.IOUtilities;

public class MavenUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void filesLieUnderTheBaseDirectory() throws Exception {
		System.setProperty("basedir", folder.getRoot().getPath());

		OutputStream out = MavenUtilities.getTestTempOutputStream("run/out.txt");
		out.write("written".getBytes("UTF-8"));
		out.close();
		File written = new File(folder.getRoot(), "target/test-tmp/run/out.txt");
		assertEquals(written, MavenUtilities.getTestTempFile("run/out.txt"));

		File resource = MavenUtilities.getTestFile("data/in.txt");
		assertEquals(new File(folder.getRoot(), "test/resources/data/in.txt"), resource);
		// Moving the written file into the resource path lets getTestInputStream read back the
		// same bytes.
		written.renameTo(resource);
		assertEquals("written", IOUtilities.getInputStreamAsString(MavenUtilities.getTestInputStream("data/in.txt")));

		System.clearProperty("basedir");
		assertEquals(new File(System.getProperty("user.dir"), "target/x"), MavenUtilities.getTargetFile("x"));
	}
}
