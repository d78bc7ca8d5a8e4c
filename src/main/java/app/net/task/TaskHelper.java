package app.net.task;

import org.json.JSONObject;

public class TaskHelper {
    private static JSONObject lastPayload;

    public static JSONObject getLastPayload() {
        return lastPayload;
    }

    public static void setLastPayload(JSONObject payload) {
        lastPayload = payload;
    }
}
