// Stand-in for the outside ad-tracking SDK that DispatchTask uses.
package app.sdk.ads.tracking.core.module;

import org.json.JSONObject;

public interface Module {
    String getName();

    Publisher getPublisher();

    interface Publisher {
        void publish(String message, JSONObject payload);
    }
}
