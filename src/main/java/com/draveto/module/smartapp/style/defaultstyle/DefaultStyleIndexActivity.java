/*
 * Runs the launch screen. It hides the action bar and starts preparing ads. On its first start it
 * checks for an update and, on a first run, asks for consent to the policy. Two flags gate what
 * comes next: noUpdateNeeded is set when the update check reports no new version, and
 * policyAccepted is set once consent is given now or was given before. Only with both set does
 * LaunchHelper.launch run. After consent the screen also shows StyledFragment and asks the ad
 * controller to prepare; its callback reaches startMainActivity, which opens the configured main
 * activity only after the update check has cleared. Rejecting the agreement simply finishes the
 * screen.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.draveto.module.smartad.AdController;
import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.base.AppInfoUtil;
import com.draveto.module.smartapp.base.LaunchHelper;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.update.UpdateChecker;

public class DefaultStyleIndexActivity extends AppCompatActivity {
    /**
     * Stays false when the update check finds a new version, and that holds back both
     * launchWhenReady and startMainActivity.
     */
    private boolean noUpdateNeeded = false;
    private boolean policyAccepted = false;
    /**
     * Guards onStart, so the update check and the consent dialog are not repeated each time the
     * screen becomes visible again.
     */
    private boolean checksStarted = false;

    /**
     * Finishing with zero animations makes the switch to the main activity seamless. Like
     * launchWhenReady it waits for the update check, and it does nothing once this screen has
     * moved on, so the main activity opens once.
     */
    private void startMainActivity() {
        if (!noUpdateNeeded || isFinishing()) return;
        Intent main_activity = new Intent(this, AppConfig.getInstance().mainActivityClass);
        startActivity(main_activity);
        finish();
        overridePendingTransition(0, 0);
    }

    private void onAdInitResult(boolean succeed) {
        // The switch is posted to the UI thread whatever thread the callback arrives on, and
        // success and failure are handled alike.
        runOnUiThread(() -> {
            startMainActivity();
        });
    }

    private void onUpdateCheck(boolean has_new_version) {
        if (!has_new_version) {
            noUpdateNeeded = true;
            launchWhenReady();
        }
    }

    private void launchWhenReady() {
        if (noUpdateNeeded && policyAccepted) {
            LaunchHelper.launch(this);
        }
    }

    protected void initAfterConsent() {
        policyAccepted = true;
        launchWhenReady();

        // replace rather than add keeps a single StyledFragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, StyledFragment.class, null).commit();

        AdController adController = AdManagerProvider.getAdController();
        adController.prepare(getApplicationContext(), (state) -> onAdInitResult(state));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this comes
        // ahead of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        AdManagerProvider.prepareAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The checks below run once; coming back to this screen finds them pending or done.
        if (checksStarted) return;
        checksStarted = true;

        UpdateChecker update_checker = new UpdateChecker(this);
        update_checker.update(AppConfig.getInstance().updateUrl,
                AppConfig.getInstance().versionName,
                AppInfoUtil.getVersionCode(getApplicationContext()),
                (state) -> onUpdateCheck(state));

        // The key is read as a plain flag: false or absent means no consent is stored yet, so a
        // fresh install always sees the dialog.
        boolean shouldShowConsentDialog = !PrefUtil.getBoolean(getApplicationContext(), "first_install_versioncode", false);
        if (shouldShowConsentDialog) {
            AgreementDialog agreement_dialog = new AgreementDialog();
            agreement_dialog.setListener(new AgreementDialog.ActionCallback() {
                @Override
                public void onAccept() {
                    // Saved before continuing, so later launches go straight to initAfterConsent.
                    PrefUtil.putBoolean(getApplicationContext(), "first_install_versioncode", true);
                    initAfterConsent();
                }

                @Override
                public void onReject() {
                    // Rejecting closes the launch screen, and no launch or main activity follows.
                    finish();
                }
            });
            agreement_dialog.show(getSupportFragmentManager(),"privacyPolicy");
        } else {
            initAfterConsent();
        }
    }
}
