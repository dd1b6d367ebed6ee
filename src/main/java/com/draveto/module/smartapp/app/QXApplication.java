/*
 * Sets up the app's process-wide services at launch. The subclass supplies an AppConfig, and its
 * app key and version name feed the ad, analytics and purchase managers. A stored preference can
 * then turn ads off for the whole app. On termination analytics and ads are detached again, in the
 * reverse of the order they were attached.
 */
package com.draveto.module.smartapp.app;

import android.app.Application;

import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartad.SmartAdConfig;
import com.draveto.module.smartad.ttad.TTAdProvider;
import com.draveto.module.smartapp.base.AppConfig;

import smart.kit.core.analytics.AnalyticsConfig;
import smart.kit.core.analytics.AnalyticsManager;
import smart.kit.core.analytics.impl.AnalyticsProvider;
import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PurchaseManager;

public abstract class QXApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // This step has to come first, because every later line reads AppConfig.getInstance() and
        // would find no config without it.
        AppConfig.setInstance(getAppConfig());

        SmartAdConfig adConfig = new SmartAdConfig();
        adConfig.appKey = AppConfig.getInstance().getAppKey();
        adConfig.providerClass = TTAdProvider.class;
        AdManagerProvider.configure(adConfig);
        AdManagerProvider.attach(this);

        AnalyticsConfig sdk_info = new AnalyticsConfig();
        sdk_info.providerClass = AnalyticsProvider.class;
        sdk_info.appKey = AppConfig.getInstance().getAppKey();
        sdk_info.versionName = AppConfig.getInstance().versionName;
        AnalyticsManager.configure(sdk_info);
        AnalyticsManager.attach(this);

        PurchaseManager.getInstance().setup();
        PurchaseManager.getInstance().setVersionName(AppConfig.getInstance().versionName);
        // The ads_enabled preference defaults to true, so ads stay on unless false has been stored
        // under that key.
        boolean ads_enabled = PrefUtil.getBoolean(this, "ads_enabled", true);
        if (!ads_enabled) {
            AdManagerProvider.disableAds(this);
        }
    }

    public abstract AppConfig getAppConfig();

    @Override
    public void onTerminate() {
        AnalyticsManager.detach(this);
        AdManagerProvider.detach(this);
        super.onTerminate();
    }
}
