/*
 * Starts a view intent for the store's details page of this app's own package, leaving the current
 * activity open.
 */
package com.draveto.module.smartapp.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's page for this package.
 */
public class MarketLauncher {
    public static void launch(Activity activity) {
        Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
