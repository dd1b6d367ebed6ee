/*
 * Stand-in for the ad SDK's configuration (see README, "Stand-ins"): what QXApplication sets.
 */
package com.draveto.module.smartad;

public class SmartAdConfig {
    public String appKey;
    public Class<?> providerClass;
}
