/*
 * Stand-in for the kit's update checker (see README, "Stand-ins"). It reads the update URL off the
 * main thread: a JSON object with the newest "versionCode" and an optional "config" object of
 * strings, which it keeps for getOnlineConfig. It calls back on the main thread with whether that
 * versionCode is higher than the installed one; an unreachable URL or a bad answer gives false.
 */
package smart.kit.core.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class UpdateChecker {
    public interface Callback {
        void onResult(boolean hasNewVersion);
    }

    private final Context context;

    public UpdateChecker(Activity activity) {
        context = activity.getApplicationContext();
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    public static String getOnlineConfig(Context context, String key) {
        return config(context).getString(key, null);
    }

    public void update(String url, String versionName, int versionCode, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean hasNewVersion = check(url, versionCode);
            main.post(() -> callback.onResult(hasNewVersion));
        }).start();
    }

    private boolean check(String url, int versionCode) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject answer = new JSONObject(body);
            JSONObject online = answer.optJSONObject("config");
            if (online != null) {
                SharedPreferences.Editor editor = config(context).edit();
                for (Iterator<String> keys = online.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, online.getString(key));
                }
                editor.apply();
            }
            return answer.getInt("versionCode") > versionCode;
        } catch (Exception e) {
            Log.w("UpdateChecker", "update check failed: " + e);
            return false;
        }
    }
}
