/*
 * Stand-in for the analytics SDK's entry point (see README, "Stand-ins"): keeps the config and one
 * shared AnalyticsAgent; no analytics service is reached.
 */
package smart.kit.core.analytics;

import android.app.Application;
import android.util.Log;

public final class AnalyticsManager {
    private static AnalyticsConfig config;
    private static AnalyticsAgent agent;
    private static boolean initialized;

    public static void configure(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    /** Binds to the application at process start: not yet initialised. */
    public static void attach(Application application) {
        agent = new AnalyticsAgent();
        initialized = false;
        Log.i(AnalyticsAgent.TAG, "attach " + config.providerClass.getSimpleName() + " key " + config.appKey
                + " version " + config.versionName);
    }

    public static void detach(Application application) {
        agent.detach();
    }

    public static AnalyticsAgent getAgent() {
        return agent;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized() {
        initialized = true;
    }
}
