/*
 * Checks StubUtilities.stub. Calls on the returned proxy go to a stub instance, or to an instance
 * of a stub class, by matching method. The stub's own exception reaches the caller as thrown, and
 * a method the stub lacks fails with a StubException naming it. String, int and an anonymous class
 * are all refused.
 */
package org.torrirex.devel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.torrirex.devel.StubUtilities.StubException;

public class StubUtilitiesTest {

	public interface Greeter {

		String greet(String name);

		int count();
	}

	public static class Counter {

		public int next() {
			return 0;
		}
	}

	/**
	 * Does not implement Greeter and its greet is package-private, yet the test expects calls on
	 * the proxy to reach it.
	 */
	static class GreeterStub {

		String greet(String name) {
			if (name == null) {
				throw new IllegalStateException("no name");
			}
			return "Hi " + name;
		}
	}

	static class CounterStub {

		public int next() {
			return 7;
		}
	}

	@Test
	public void callsGoToTheStub() {
		assertEquals("Hi Ann", StubUtilities.stub(Greeter.class, new GreeterStub()).greet("Ann"));
		assertEquals(7, StubUtilities.stub(Counter.class, CounterStub.class).next());
		try {
			StubUtilities.stub(Greeter.class, new GreeterStub()).greet(null);
			fail("the stub's exception must reach the caller");
		} catch (IllegalStateException e) {
			assertEquals("no name", e.getMessage());
		}
	}

	@Test
	public void missingStubMethodIsNamed() {
		try {
			StubUtilities.stub(Greeter.class, GreeterStub.class).count();
			fail("a method the stub lacks must fail");
		} catch (StubException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("doesn't implement count([])"));
		}
	}

	@Test
	public void unstubbableTypesAreRefused() {
		for (Class<?> type : new Class<?>[] { String.class, int.class, new Object() {
		}.getClass() }) {
			try {
				StubUtilities.stub(type, new GreeterStub());
				fail(type + " must not be stubbed");
			} catch (StubException expected) {
			}
		}
	}
}
