package com.draveto.module.smartapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.draveto.module.smartapp.base.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import smart.kit.core.update.UpdateChecker;

/**
 * The backend stand-in on a free port of this machine, with the app's update and feedback URLs
 * pointed at it; and a wait for answers that come back from other threads.
 */
public class Backend extends ExternalResource {
    private Path dir;
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        // A fresh directory per test keeps answers and feedback logs apart between tests.
        dir = Files.createTempDirectory("backend");
        // This is written before the server starts, so the very first GET /update already has an
        // answer. Version code 1 is the app's own code, as ScreensTest expects.
        answer("{\"versionCode\": 1}");
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = BackendServer.start(0, dir.resolve("update.json"), dir.resolve("feedback.log"));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // This overwrites the global config for the rest of the process. Each test's before() sets
        // it again.
        AppConfig.getInstance().updateUrl = base + "/update";
        AppConfig.getInstance().feedbackUrl = base + "/feedback";
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /**
     * Stops the server in the middle of a test so that requests to it fail.
     */
    public void stop() {
        server.stop(0);
    }

    /** What GET /update answers from now on. */
    public void answer(String json) throws Exception {
        Files.write(dir.resolve("update.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The bodies POSTed to /feedback so far. */
    public String feedback() throws Exception {
        Path log = dir.resolve("feedback.log");
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }

    /** Serves this online config value and lets the app's update check fetch it. */
    public void onlineConfig(Activity activity, String key, String value) throws Exception {
        // quote() turns the value, itself JSON text, into a JSON string. For example, {"a":1} is
        // served as "{\"a\":1}".
        answer("{\"versionCode\": 1, \"config\": {\"" + key + "\": " + org.json.JSONObject.quote(value) + "}}");
        AtomicBoolean answered = new AtomicBoolean();
        // The callback sets the flag whatever "newer" holds, so the wait ends once any answer has
        // been handled.
        new UpdateChecker(activity).update(AppConfig.getInstance().updateUrl, "1.0", 1, newer -> answered.set(true));
        waitFor(answered::get);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait allows 10 seconds in total. Each pass sleeps 10 ms and then runs the main
        // looper, where callbacks from worker threads are queued.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
