/*
 * Builds the application's configuration from string resources: the app key goes to the
 * constructor, the main activity is fixed to the default style's, and each remaining field is read
 * from its own resource.
 */
package com.draveto.module.smartapp.app;

import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleMainActivity;

/**
 * The application that starts this module: its configuration comes from string resources.
 */
public class SmartApplication extends QXApplication {
    @Override
    public AppConfig getAppConfig() {
        // The key is passed at construction because AppConfig keeps it final; every other field is
        // public and is set afterwards.
        AppConfig config = new AppConfig(getString(R.string.app_key));
        config.mainActivityClass = DefaultStyleMainActivity.class;
        config.versionName = getString(R.string.version_name);
        config.developer = getString(R.string.developer);
        config.website = getString(R.string.website);
        config.email = getString(R.string.email);
        config.city = getString(R.string.city);
        config.country = getString(R.string.country);
        config.copyright = getString(R.string.copyright);
        config.updateUrl = getString(R.string.update_url);
        config.feedbackUrl = getString(R.string.feedback_url);
        return config;
    }
}
