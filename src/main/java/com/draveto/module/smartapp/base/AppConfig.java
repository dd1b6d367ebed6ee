package com.draveto.module.smartapp.base;

import android.content.Context;

import smart.kit.core.prefs.PrefUtil;

/**
 * The app's configuration; QXApplication makes the app's instance the global one at start.
 */
public class AppConfig {
    /**
     * Null until QXApplication sets it. Every getInstance() caller dereferences the result without
     * a check.
     */
    private static AppConfig instance;

    private final String appKey;

    /**
     * These fields are public and mutable; the tests overwrite updateUrl and feedbackUrl between
     * runs.
     */
    public String versionName;
    public String developer;
    public String website;
    public String email;
    public String city;
    public String country;
    public String copyright;
    public Class<?> mainActivityClass;
    public String updateUrl;
    public String feedbackUrl;

    public AppConfig(String appKey) {
        this.appKey = appKey;
    }

    public static void setInstance(AppConfig config) {
        instance = config;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * True once the user has accepted the agreement, which DefaultStyleIndexActivity stores.
     */
    public static boolean shouldInitSdk(Context context) {
        // The value read is a boolean, whatever the key name says. It is false when never written,
        // so a fresh install has not consented.
        return PrefUtil.getBoolean(context, "first_install_versioncode", false);
    }
}
