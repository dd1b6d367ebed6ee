/*
 * Stand-in for the kit's preference helper (see README, "Stand-ins"): flags in the app's
 * SharedPreferences.
 */
package smart.kit.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("smart_kit_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
