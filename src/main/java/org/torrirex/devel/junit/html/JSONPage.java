package org.torrirex.devel.junit.html;

import org.torrirex.devel.junit.json.JSONObject;

/**
 * Interface representing a page containing JSON data.
 *
 *
 */
public interface JSONPage extends Page {

    /**
     * Gets JSON object.
     *
     * @return {@link JSONObject}
     */
    JSONObject getJSONObject();

}
