/*
 * Wraps a parsed JSON reply so subclasses can read their fields from the protected json field.
 */
package analytics.internal;

import org.json.JSONObject;

/**
 * Base of the replies HttpJsonClient builds; a subclass reads its fields from the JSON object.
 */
public class ApiResponse {
    protected JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;
    }
}
