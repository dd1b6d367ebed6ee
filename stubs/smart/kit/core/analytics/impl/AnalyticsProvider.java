/*
 * Stand-in for the analytics service's provider (see README, "Stand-ins"): only its class is named,
 * in AnalyticsConfig; no analytics service is reached.
 */
package smart.kit.core.analytics.impl;

public class AnalyticsProvider {
}
