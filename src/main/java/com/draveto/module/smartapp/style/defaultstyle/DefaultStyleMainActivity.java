/*
 * Shows a home-page popup ad once both the ad has loaded and the screen is resumed, whichever
 * happens last. An exit ad is placed in front of leaving with back: if that ad cannot be shown,
 * back behaves normally, and otherwise leaving waits for the ad's callback.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;

import com.draveto.module.smartad.AdController;

public class DefaultStyleMainActivity extends DefaultStyleBaseActivity {
    private boolean resumed;
    private boolean homeAdLoaded;

    private void finishExit(boolean exit_loaded) {
        // Calls the inherited back handling directly, skipping this class's override so that the
        // exit ad is not requested a second time.
        super.onBackPressed();
    }

    private void onHomeAdLoaded(boolean success) {
        homeAdLoaded = true;
        showHomeAd();
    }

    private void showHomeAd() {
        if (isFinishing()) return;
        // Both flags are needed: a load that finishes while paused waits for onResume, and a
        // resume that comes before the load waits for it.
        if (resumed && homeAdLoaded) {
            getAdController().showAd("ad_popup_home_page");
        }
    }

    @Override
    public void onBackPressed() {
        boolean shown = getAdController().showAdWithCallback(
                "ad_popup_exit_app",
                exit_loaded -> finishExit(exit_loaded));
        if (!shown) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdController adController = getAdController();
        adController.preloadAd("ad_popup_exit_app");
        adController.loadAd("ad_popup_home_page", state -> onHomeAdLoaded(state));
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        showHomeAd();
    }
}
