/*
 * Sends user feedback as a URL-encoded form POST to the configured feedback address on a new
 * thread, then hands the outcome to a callback on the main looper. send reads the address from the
 * global AppConfig, so that instance must be set first; post does the network work.
 */
package com.draveto.module.smartapp.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Posts feedback to AppConfig's feedbackUrl off the main thread; the result comes back on the main
 * thread, true for a 2xx answer.
 */
public class FeedbackSender {
    public interface Callback {
        void onResult(boolean succeed);
    }

    public static void send(Context context, String contact, String message, Callback callback) {
        String url = AppConfig.getInstance().feedbackUrl;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean succeed = post(url, contact, message);
            // Posting back to the main looper lets the callback touch views.
            main.post(() -> callback.onResult(succeed));
        }).start();
    }

    private static boolean post(String url, String contact, String message) {
        try {
            String form = "contact=" + URLEncoder.encode(contact, "UTF-8")
                    + "&message=" + URLEncoder.encode(message, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Integer division groups the status by hundreds: 204/100 = 2 is true, 302/100 = 3 is
            // false.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            // Any I/O failure, including no server answering, counts as not sent.
            return false;
        }
    }
}
