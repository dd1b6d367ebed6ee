package com.draveto.module.smartapp.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves on from the launch screen to AppConfig's main activity.
 */
public class LaunchHelper {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AppConfig.getInstance().mainActivityClass));
        // Finishing takes the launch screen off the back stack, so Back does not return to it.
        activity.finish();
    }
}
