/*
 * Read-only, name-based access to JSON object members, with typed getters, key iteration and a
 * member count.
 */
package org.torrirex.devel.junit.json;

import java.util.Iterator;

public interface JSONObject {

    Object get(String name);

    boolean getBoolean(String name);

    int getInteger(String name);

    String getString(String name);

    JSONArray getArray(String name);

    JSONObject getObject(String name);

    boolean isNull(String name);

    Iterator<String> keys();

    int length();
}
