/*
 * Base for parameter maps that must pass a subclass check before they are kept. The constructor
 * runs validate and stores a copy, or an empty map for null input. measureSize gives subclasses a
 * UTF-8 JSON size to compare with their limits.
 */
package app.track;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ValidatedParams {

    /**
     * Stays null if validate returns false.
     */
    private Map<String, String> params = null;

    protected abstract Boolean validate(final Map<String, String> params);

    public Map<String, String> getParams() {
        return params;
    }

    // Size in UTF-8 bytes of the map serialized as JSON, without the excepted keys.
    public int measureSize(final Map<String, String> data, Set<String> exceptKeys) throws UnsupportedEncodingException, JSONException {
        if (data == null) return 0;

        JSONObject json;
        if (exceptKeys == null) {
             json = new JSONObject(data);
        } else {
             json = new JSONObject();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String k = entry.getKey();
                if (!exceptKeys.contains(k)) {
                    json.put(k, entry.getValue());
                }
            }
        }

        // Counts bytes, not characters: a value such as "é" adds two bytes, and {"a":"b"} measures
        // 9.
        return json.toString().getBytes("UTF-8").length;
    }

    public ValidatedParams(Map<String, String> params) {
        // validate runs inside this super constructor before subclass instance fields are set, so
        // overrides may rely only on static state and their argument.
        if (validate(params)) {
            this.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        }
    }
}
