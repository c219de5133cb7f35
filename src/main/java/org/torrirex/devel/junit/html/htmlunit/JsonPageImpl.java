/*
 * Presents a JSON response as a tree of the project's JSON interfaces. getJSONObject parses the
 * response body with Jettison, and the inner JSONObjectImpl and JSONArrayImpl wrap nested objects
 * and arrays only as they are reached by key or index. Each checked Jettison JSONException is
 * rethrown as the project's JSONException with the same message and cause, so callers never handle
 * Jettison types.
 */
package org.torrirex.devel.junit.html.htmlunit;

import com.gargoylesoftware.htmlunit.Page;

import java.util.Iterator;

import org.torrirex.devel.junit.html.JSONPage;
import org.torrirex.devel.junit.json.JSONArray;
import org.torrirex.devel.junit.json.JSONException;
import org.torrirex.devel.junit.json.JSONObject;

/**
 * Implementation of {@link JSONPage} for htmlunit.
 *
 *
 */
public class JsonPageImpl extends PageImpl implements JSONPage {

	public JsonPageImpl(WebBrowserImpl webBrowser, Page page) {
		super(webBrowser, page);
	}

	@Override
	public JSONObject getJSONObject() {
		try {
			// The body is parsed again on every call, so two calls return separate trees. A body
			// whose top level is an array rather than an object fails here and surfaces as
			// JSONException.
			org.codehaus.jettison.json.JSONObject json = new org.codehaus.jettison.json.JSONObject(getWebResponse()
					.getContentAsString());
			return new JSONObjectImpl(json);
		} catch (org.codehaus.jettison.json.JSONException e) {
			throw new JSONException(e.getMessage(), e);
		}
	}

	/**
	 * Wraps one Jettison array; it is a non-static inner class, so each instance also holds a
	 * reference to the enclosing page.
	 */
	private class JSONArrayImpl implements JSONArray {

		private final org.codehaus.jettison.json.JSONArray jsonArray;

		private JSONArrayImpl(org.codehaus.jettison.json.JSONArray jsonArray) {
			this.jsonArray = jsonArray;
		}

		@Override
		public Object get(int index) {
			try {
				// Returns the raw Jettison value, so a nested object or array comes back as a
				// Jettison type; getObject and getArray return the project's wrappers instead.
				return jsonArray.get(index);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public boolean getBoolean(int index) {
			try {
				return jsonArray.getBoolean(index);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public int getInteger(int index) {
			try {
				// An index out of range or a value Jettison cannot read as an int ends up as the
				// project's JSONException.
				return jsonArray.getInt(index);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public JSONArray getArray(int index) {
			try {
				// Each call builds a new wrapper around the nested array; nothing is cached
				// between calls.
				return new JSONArrayImpl(jsonArray.getJSONArray(index));
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public JSONObject getObject(int index) {
			try {
				return new JSONObjectImpl(jsonArray.getJSONObject(index));
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public String getString(int index) {
			try {
				return jsonArray.getString(index);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public boolean isNull(int index) {
			// Jettison's isNull declares no checked exception, which is why this call needs no
			// translation block.
			return jsonArray.isNull(index);
		}

		@Override
		public String toString() {
			return jsonArray.toString();
		}

	}

	private class JSONObjectImpl implements org.torrirex.devel.junit.json.JSONObject {

		/**
		 * Jettison object backing this wrapper; nested values are wrapped only when fetched
		 * through getObject or getArray.
		 */
		private org.codehaus.jettison.json.JSONObject json;

		private JSONObjectImpl(org.codehaus.jettison.json.JSONObject json) {
			this.json = json;
		}

		@Override
		public Object get(String key) {
			try {
				return json.get(key);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public boolean getBoolean(String key) {
			try {
				return json.getBoolean(key);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public int getInteger(String key) {
			try {
				return json.getInt(key);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public String getString(String key) {
			try {
				return json.getString(key);
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public JSONArray getArray(String key) {
			try {
				return new JSONArrayImpl(json.getJSONArray(key));
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public JSONObject getObject(String key) {
			try {
				return new JSONObjectImpl(json.getJSONObject(key));
			} catch (org.codehaus.jettison.json.JSONException e) {
				throw new JSONException(e.getMessage(), e);
			}
		}

		@Override
		public boolean isNull(String key) {
			return json.isNull(key);
		}

		@Override
		public Iterator<String> keys() {
			// Hands back Jettison's own key iterator for the keys of this level only.
			return json.keys();
		}

		@Override
		public int length() {
			// Counts the keys at this level only, not those of nested objects.
			return json.length();
		}

		@Override
		public String toString() {
			return json.toString();
		}

	}

}
