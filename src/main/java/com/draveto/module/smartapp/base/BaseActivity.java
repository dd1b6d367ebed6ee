/*
 * Gives every screen that extends it a shared ad controller and analytics agent, attached to the
 * activity in onCreate and detached in onDestroy. After attaching, and only when
 * AppConfig.shouldInitSdk allows it, the activity sets up the ad SDK, analytics and purchases.
 * Each manager's initialised flag lets it skip any of these that are already set up.
 */
package com.draveto.module.smartapp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draveto.module.smartad.AdController;
import com.draveto.module.smartad.AdManagerProvider;

import smart.kit.core.analytics.AnalyticsAgent;
import smart.kit.core.analytics.AnalyticsManager;
import smart.kit.core.purchase.PurchaseManager;

public abstract class BaseActivity extends AppCompatActivity {
    public AdController getAdController() {
        return adController;
    }

    public void trackEvent(String eventName) {
        analyticsAgent.onEvent(eventName);
    }

    public interface ActionCallback {
        void onAction();
    }

    /**
     * Both objects are fetched when the activity is constructed, before onCreate, and they are the
     * same instances that getAdController and trackEvent use.
     */
    private final AdController adController = AdManagerProvider.getAdController();
    private final AnalyticsAgent analyticsAgent = AnalyticsManager.getAgent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adController.attach(this);
        analyticsAgent.attach(this);
        // Attaching happens before this early return, so detach in onDestroy still has a matching
        // attach when SDK setup is skipped.
        if (!AppConfig.shouldInitSdk(this)) {
            return;
        }

        if (!AdManagerProvider.isSdkReady()) {
            adController.init();
            AdManagerProvider.initSdk();
        }
        // Unlike the guarded inits around it, this runs on every create once setup is allowed.
        AdManagerProvider.ensureAdsLoaded();

        if (!AnalyticsManager.isInitialized()) {
            analyticsAgent.init();
            AnalyticsManager.setInitialized();
        }

        if (!PurchaseManager.getInstance().isInitialized()) {
            PurchaseManager.getInstance().init(this);
            PurchaseManager.getInstance().setInitialized();
        }
    }

    @Override
    protected void onDestroy() {
        analyticsAgent.detach();
        adController.detach();
        super.onDestroy();
    }
}
