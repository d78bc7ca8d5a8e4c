/*
 * Runs a task that, in the background step, compares body with the last payload stored in
 * TaskHelper and returns its string only if it changed, storing it as the new last payload. After
 * execution, a non-empty result is published to every registered module whose name is in
 * moduleNames, and then handed to the base onResult.
 */
package app.net.task;

import android.text.TextUtils;

import app.sdk.ads.tracking.core.module.Module;
import app.sdk.ads.tracking.core.registry.ModuleRegistry;
import app.sdk.ads.tracking.core.util.JsonUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Dispatch任务
 */
public class DispatchTask extends TaskBase {
    public DispatchTask(Request request, HashSet<String> moduleNames, JSONObject initPayload, long payloadCacheAge) {
        super(request, moduleNames, initPayload, payloadCacheAge);
    }

    private void notifyModules(String str) {
        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            for (Module module : registry.getModules()) {
                // Modules whose names are not in the set are skipped.
                if (this.moduleNames.contains(module.getName())) {
                    module.getPublisher().publish(str, payload);
                }
            }
        }
    }

    @Override
    protected void onResult(String str) {
        // A null result from an unchanged payload skips publishing, but the base onResult still
        // runs.
        if (!TextUtils.isEmpty(str)) {
            notifyModules(str);
        }
        super.onResult(str);
    }

    // Returns null when the payload is unchanged since the last dispatch.
    protected String buildPayload(Object... params) {
        if (JsonUtils.isEqual(body, TaskHelper.getLastPayload())) {
            return null;
        }
        // The body is stored before any module is notified, so an identical body in a later task
        // is suppressed.
        TaskHelper.setLastPayload(body);
        return body.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildPayload(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The cast holds because doInBackground returns only a String or null.
        onResult((String) obj);
    }
}
