/*
 * Opens single-page screens by starting SmartFragmentActivity with the class name of the fragment
 * to show under extra_fragment_class_name. The about, feedback and version pages need nothing
 * more. The privacy policy and the user agreement both use WebPageFragment and differ only in the
 * URL passed as extra_data.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Activity;
import android.content.Intent;

import com.draveto.module.smartapp.base.AppInfoProvider;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.WebPageFragment;

public class FragmentLauncher {
    public static void launchInfo(Activity fm) {
        Intent info = new Intent(fm, SmartFragmentActivity.class);
        // The fragment is named by its full class name taken from the class itself, so moving or
        // renaming these fragments needs no change to string constants.
        info.putExtra("extra_fragment_class_name", AppInfoFragment.class.getName());
        fm.startActivity(info);
    }

    public static void launchFeedback(Activity fm) {
        Intent feedback = new Intent(fm, SmartFragmentActivity.class);
        feedback.putExtra("extra_fragment_class_name", FeedbackFragment.class.getName());
        fm.startActivity(feedback);
    }

    public static void launchVersion(Activity fm) {
        Intent version = new Intent(fm, SmartFragmentActivity.class);
        version.putExtra("extra_fragment_class_name", VersionFragment.class.getName());
        fm.startActivity(version);
    }

    public static void launchPrivacyPolicy(Activity af) {
        Intent web_page = new Intent(af, SmartFragmentActivity.class);
        web_page.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
        // The URL is looked up through the application context each time the page is launched.
        web_page.putExtra("extra_data", AppInfoProvider.getPrivacyPolicyUrl(af.getApplicationContext()));
        af.startActivity(web_page);
    }

    public static void launchUserAgreement(Activity af) {
        Intent web_page = new Intent(af, SmartFragmentActivity.class);
        web_page.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
        web_page.putExtra("extra_data", AppInfoProvider.getUserAgreementUrl(af.getApplicationContext()));
        af.startActivity(web_page);
    }
}
