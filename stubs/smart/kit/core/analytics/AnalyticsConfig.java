/*
 * Stand-in for the analytics SDK's configuration (see README, "Stand-ins"): what QXApplication sets.
 */
package smart.kit.core.analytics;

public class AnalyticsConfig {
    public Class<?> providerClass;
    public String appKey;
    public String versionName;
}
