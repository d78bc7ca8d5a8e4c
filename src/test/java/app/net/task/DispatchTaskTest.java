/*
 * Robolectric test of DispatchTask. Fake modules, each recording what its publisher receives, are
 * registered in the shared ModuleRegistry singleton. JSON bodies are then dispatched to check two
 * things: only the module named in the task's set is published to, and a body equal in content to
 * the previous one is not sent again.
 */
package app.net.task;

import android.os.Looper;

import app.sdk.ads.tracking.core.module.Module;
import app.sdk.ads.tracking.core.registry.ModuleRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final List<String> got = new ArrayList<>();
    private final List<JSONObject> payloads = new ArrayList<>();

    private Module module(final String name) {
        return new Module() {
            public String getName() { return name; }
            public Publisher getPublisher() {
                return (message, payload) -> { got.add(name + ":" + message); payloads.add(payload); };
            }
        };
    }

    private void dispatch(JSONObject payload) {
        new DispatchTask(new Request(), new HashSet<>(Collections.singleton("ads")), payload, 0).execute();
        // Idling the main looper drains the work the task posted to the main thread before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishesToTheNamedModuleOnceUntilTheBodyChanges() throws Exception {
        // This runs AsyncTask background work inline on the calling thread. Resetting the last
        // payload and clearing the registry drop static state left by other tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TaskHelper.setLastPayload(null);
        ModuleRegistry.getInstance().getModules().clear();
        ModuleRegistry.getInstance().register(module("ads"));
        ModuleRegistry.getInstance().register(module("other"));

        JSONObject body = new JSONObject().put("id", 1);
        dispatch(body);
        assertEquals(Collections.singletonList("ads:{\"id\":1}"), got);
        assertSame(body, payloads.get(0));

        // A new object with the same content is suppressed, so the comparison is by content rather
        // than identity.
        dispatch(new JSONObject("{\"id\":1}"));
        assertEquals(1, got.size());

        body.put("id", 2);
        dispatch(body);
        assertEquals("ads:{\"id\":2}", got.get(1));
        // The count staying at 2 also shows that "other" never received anything.
        assertEquals(2, got.size());
    }
}
