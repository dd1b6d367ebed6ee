/*
 * Stand-in for the analytics SDK's agent (see README, "Stand-ins"): events are logged under the tag
 * "Analytics" instead of being sent.
 */
package smart.kit.core.analytics;

import android.util.Log;

public class AnalyticsAgent {
    static final String TAG = "Analytics";

    private Object host;

    public void attach(Object host) {
        this.host = host;
    }

    public void detach() {
        host = null;
    }

    public void init() {
        Log.i(TAG, "init");
    }

    public void onEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
