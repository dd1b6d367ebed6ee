/*
 * Reads the installed package's label, icon and version code through the package manager of the
 * given context.
 */
package com.draveto.module.smartapp.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * The installed application's label, icon and version code.
 */
public class AppInfoUtil {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields 0 instead of an exception, so callers always get a number.
            return 0;
        }
    }
}
