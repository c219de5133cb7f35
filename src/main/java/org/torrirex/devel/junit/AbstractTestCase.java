package org.torrirex.devel.junit;

import org.torrirex.devel.TestUtilities;
import org.torrirex.utilities.FileUtilities;
import org.junit.After;

/**
 * Abstract test case to be used in all tests requiring aurora environment.
 *
 *
 */
public abstract class AbstractTestCase {

	static {
        // Runs once when the class loads, so the test logger provider is in place before any test.
        TestUtilities.setupTestLoggerProvider();
    }

	@After
	public void releaseTemporaryResource() {
	    FileUtilities.removeTempFiles();
	}
}
