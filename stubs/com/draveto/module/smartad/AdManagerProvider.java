/*
 * Stand-in for the ad SDK's entry point (see README, "Stand-ins"): no ad network. It keeps the
 * config and one shared AdController; disableAds turns ads off for the process.
 */
package com.draveto.module.smartad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AdManagerProvider {
    static final String TAG = "SmartAd";

    private static SmartAdConfig config;
    private static AdController controller;
    private static boolean sdkReady;

    public static void configure(SmartAdConfig adConfig) {
        config = adConfig;
    }

    /** Binds to the application at process start: ads on, SDK not yet initialised. */
    public static void attach(Application application) {
        controller = new AdController();
        sdkReady = false;
        Log.i(TAG, "attach " + config.providerClass.getSimpleName() + " key " + config.appKey);
    }

    public static void detach(Application application) {
        controller.detach();
    }

    public static void disableAds(Context context) {
        controller.enabled = false;
        Log.i(TAG, "ads disabled");
    }

    public static AdController getAdController() {
        return controller;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void initSdk() {
        sdkReady = true;
        Log.i(TAG, "sdk initialised");
    }

    public static void ensureAdsLoaded() {
        Log.i(TAG, "ensure ads loaded");
    }

    public static void prepareAds() {
        Log.i(TAG, "prepare ads");
    }
}
