/*
 * Robolectric tests of the application start: the global config the application sets up, the ads
 * switch read from stored preferences on a fresh onCreate, and a default-style fragment inflating
 * the layout it is given.
 */
package com.draveto.module.smartapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smart.kit.core.prefs.PrefUtil;

/** The start, and the style fragments. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startSetsTheConfigAndTheStoredFlagKeepsAdsOff() {
        // Robolectric has already created the application, so the config is in place before the
        // test body runs.
        QXApplication app = (QXApplication) RuntimeEnvironment.getApplication();
        assertEquals("smartapp-local-key", AppConfig.getInstance().getAppKey());
        assertEquals(DefaultStyleMainActivity.class, AppConfig.getInstance().mainActivityClass);
        assertTrue(AdManagerProvider.getAdController().hasRewardAd("reward_default"));

        // Storing ads_enabled as false and rerunning onCreate shows that start reads this flag and
        // leaves no reward ad registered.
        PrefUtil.putBoolean(app, "ads_enabled", false);
        app.onCreate();
        assertFalse(AdManagerProvider.getAdController().hasRewardAd("reward_default"));
    }

    @Test
    public void aStyleFragmentShowsItsLayout() {
        DefaultStyleMainActivity activity = Robolectric.buildActivity(DefaultStyleMainActivity.class).setup().get();
        // fragment_version is used because it has a package_name view to look for.
        DefaultAppStyle style = new DefaultAppStyle(R.layout.fragment_version);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, style).commitNow();
        assertNotNull(style.requireView().findViewById(R.id.package_name));
    }
}
