/*
 * Immutable pair of JSONObject references, either of which may be null.
 */
package app.state;

import org.json.JSONObject;

public class JsonPair {
    public final JSONObject primary;
    public final JSONObject secondary;

    public JsonPair(JSONObject primary, JSONObject secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
