/*
 * Robolectric tests that opening a BaseActivity sets up the ad, analytics and purchase SDKs only
 * after consent and only once per process. They also cover the main activity's home-screen and
 * exit ads. Results are read from Robolectric's captured log by tag and message.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draveto.module.smartad.AdManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import smart.kit.core.analytics.AnalyticsManager;
import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PurchaseManager;

/** SDK set-up in every BaseActivity, and the main screen's ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Counts captured log lines that have exactly this tag and message.
     */
    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    private static DefaultStyleMainActivity open() {
        return Robolectric.buildActivity(DefaultStyleMainActivity.class).setup().get();
    }

    private static void consent() {
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_install_versioncode", true);
    }

    @Test
    public void sdksInitialiseOncePerProcessAfterConsent() {
        open();
        // Without consent, none of the three SDKs is set up.
        assertFalse(AdManagerProvider.isSdkReady());
        assertFalse(AnalyticsManager.isInitialized());
        assertFalse(PurchaseManager.getInstance().isInitialized());

        consent();
        // Two opens after consent still log one ad SDK initialisation.
        open();
        DefaultStyleMainActivity main = open();
        assertTrue(AdManagerProvider.isSdkReady());
        assertTrue(AnalyticsManager.isInitialized());
        assertTrue(PurchaseManager.getInstance().isInitialized());
        assertEquals(1, logged("SmartAd", "sdk initialised"));

        main.trackEvent("opened_main");
        assertEquals(1, logged("Analytics", "event opened_main"));
    }

    @Test
    public void homeAdShowsWhenResumedAndBackShowsTheExitAdFirst() {
        consent();
        DefaultStyleMainActivity main = open();
        assertEquals(1, logged("SmartAd", "show ad_popup_home_page"));

        // With ads on, resuming already showed the home ad once; back shows the exit ad first and
        // then finishes.
        main.onBackPressed();
        assertEquals(1, logged("SmartAd", "show ad_popup_exit_app"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withAdsOffBackLeavesAtOnce() {
        consent();
        // Ads are turned off before the activity opens, so neither ad shows and back finishes at
        // once.
        AdManagerProvider.disableAds(RuntimeEnvironment.getApplication());
        DefaultStyleMainActivity main = open();

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, logged("SmartAd", "show ad_popup_exit_app"));
        assertEquals(0, logged("SmartAd", "show ad_popup_home_page"));
    }
}
