/*
 * Stand-in for the ad SDK's controller (see README, "Stand-ins"): no ad network. While ads are on,
 * reward ads are always there and watched, and an ad shows once its position was loaded; with ads
 * off nothing shows. Every show is logged under the tag "SmartAd" with its position.
 */
package com.draveto.module.smartad;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdController {
    public interface Callback {
        void onResult(boolean success);
    }

    boolean enabled = true;
    private final Set<String> loaded = new HashSet<>();
    private Object host;

    public void attach(Object host) {
        this.host = host;
    }

    public void detach() {
        host = null;
    }

    public void init() {
        Log.i(AdManagerProvider.TAG, "controller init");
    }

    public void prepare(Context context, Callback callback) {
        callback.onResult(enabled);
    }

    public void preloadAd(String position) {
        if (enabled) {
            loaded.add(position);
        }
    }

    public void loadAd(String position, Callback callback) {
        preloadAd(position);
        callback.onResult(enabled);
    }

    public void load() {
        Log.i(AdManagerProvider.TAG, "load");
    }

    public void reportShow(String position) {
        Log.i(AdManagerProvider.TAG, "report show " + position);
    }

    public boolean hasRewardAd(String position) {
        return enabled;
    }

    public void showAd(String position) {
        show(position);
    }

    public boolean showAdWithCallback(String position, Callback callback) {
        if (!loaded.contains(position) || !show(position)) {
            return false;
        }
        callback.onResult(true);
        return true;
    }

    /** The stand-in's reward ad is always watched to the end. */
    public boolean showRewardAd(String position, Callback callback) {
        if (!show(position)) {
            return false;
        }
        callback.onResult(true);
        return true;
    }

    private boolean show(String position) {
        if (enabled) {
            Log.i(AdManagerProvider.TAG, "show " + position);
        }
        return enabled;
    }
}
