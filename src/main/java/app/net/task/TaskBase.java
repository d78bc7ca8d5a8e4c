/*
 * Base for background tasks built on Android's AsyncTask, holding module names and a JSON payload
 * for subclasses. onResult does nothing unless a subclass overrides it.
 */
package app.net.task;

import android.os.AsyncTask;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class TaskBase extends AsyncTask<Object, Void, Object> {
    protected final HashSet<String> moduleNames;
    protected final JSONObject payload;
    protected final JSONObject body;

    public TaskBase(Request request, HashSet<String> moduleNames, JSONObject initPayload, long payloadCacheAge) {
        this.moduleNames = moduleNames;
        this.payload = initPayload;
        // body and payload are the same object, so a change made through either shows through the
        // other.
        this.body = initPayload;
    }

    protected void onResult(String str) {
    }
}
