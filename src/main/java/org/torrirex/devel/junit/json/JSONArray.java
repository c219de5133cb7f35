/*
 * Read-only, index-based access to JSON array entries, with typed getters and a null check.
 */
package org.torrirex.devel.junit.json;

public interface JSONArray {

    Object get(int index);

    boolean getBoolean(int index);

    int getInteger(int index);

    JSONArray getArray(int index);

    JSONObject getObject(int index);

    String getString(int index);

    boolean isNull(int index);
}
