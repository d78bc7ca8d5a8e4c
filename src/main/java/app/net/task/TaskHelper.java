package app.net.task;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelper {
    private static JSONObject lastPayload;

    public static JSONObject getLastPayload() {
        return lastPayload;
    }

    public static void setLastPayload(JSONObject payload) {
        // A copy, so a body changed in place after dispatch does not still equal the last one.
        try {
            lastPayload = payload == null ? null : new JSONObject(payload.toString());
        } catch (JSONException e) {
            lastPayload = payload;
        }
    }
}
