/*
 * Robolectric tests of the default-style launch activity: the consent dialog tagged privacyPolicy,
 * its two links to the policy pages, and moving on to the main activity once consent is stored.
 * Consent is the first_install_versioncode preference. The Backend rule answers the update check
 * made by the launch screen, and the versionCode in that answer decides whether the main screen
 * opens. Policy pages are checked by starting SmartFragmentActivity with the captured intent and
 * reading the URL its WebView last loaded.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.draveto.module.smartapp.Backend;
import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.WebPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.update.UpdateChecker;

/** Consent, the policy pages, and moving on from the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The update URL points at this server, whose default answer is version 1.
     */
    @Rule
    public Backend backend = new Backend();

    private DefaultStyleIndexActivity launch() {
        return Robolectric.buildActivity(DefaultStyleIndexActivity.class).setup().get();
    }

    /**
     * Idles the looper first so a dialog shown during setup is attached before the lookup.
     */
    private static DialogFragment agreement(DefaultStyleIndexActivity activity) {
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacyPolicy");
    }

    @Test
    public void firstLaunchAsksForConsentOnceAndRejectFinishes() {
        ActivityController<DefaultStyleIndexActivity> controller = Robolectric.buildActivity(DefaultStyleIndexActivity.class).setup();
        DefaultStyleIndexActivity activity = controller.get();
        // A full pause-to-resume cycle must not add a second consent dialog, so exactly one
        // fragment carries the tag.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> "privacyPolicy".equals(fragment.getTag())).count());
        TextView message = agreement(activity).requireView().findViewById(R.id.message);
        String text = message.getText().toString();
        assertTrue(text, text.contains("Smart App") && text.contains("Privacy Policy") && text.contains("User Agreement"));

        // Rejecting finishes the launch screen and stores no consent.
        agreement(activity).requireView().findViewById(R.id.button_negative).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PrefUtil.getBoolean(activity, "first_install_versioncode", false));
    }

    @Test
    public void acceptIsStoredAndNotAskedAgain() throws Exception {
        DefaultStyleIndexActivity first = launch();
        agreement(first).requireView().findViewById(R.id.button_positive).performClick();
        assertTrue(PrefUtil.getBoolean(first, "first_install_versioncode", false));

        // With consent stored, a second launch shows no dialog.
        assertNull(agreement(launch()));
    }

    @Test
    public void policyLinksOpenTheirPagesInWebPageFragment() {
        DefaultStyleIndexActivity activity = launch();
        TextView message = agreement(activity).requireView().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds two clickable spans, the first for the privacy policy and the second
        // for the user agreement.
        assertEquals(2, links.length);

        links[0].onClick(message);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(shadowOf(activity).getNextStartedActivity()));
        links[1].onClick(message);
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(shadowOf(activity).getNextStartedActivity()));

        // FragmentLauncher opens the same two pages directly, without the dialog.
        FragmentLauncher.launchPrivacyPolicy(activity);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(shadowOf(activity).getNextStartedActivity()));
        FragmentLauncher.launchUserAgreement(activity);
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(shadowOf(activity).getNextStartedActivity()));
    }

    private static String loadedUrl(Intent intent) {
        // Builds the host from the captured intent so the fragment is created from its extras.
        SmartFragmentActivity host = Robolectric.buildActivity(SmartFragmentActivity.class, intent).setup().get();
        Fragment page = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof WebPageFragment);
        return shadowOf((WebView) page.requireView()).getLastLoadedUrl();
    }

    @Test
    public void withConsentAndNoNewerVersionTheMainScreenOpensOnce() throws Exception {
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_install_versioncode", true);
        DefaultStyleIndexActivity activity = launch();
        // With consent, the launch screen shows a styled fragment in its container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StyledFragment);

        // The update check answers on another thread, and once it has, the screen finishes.
        // Sleeping and idling again give a second start time to happen, and the null check proves
        // only one main intent was started.
        Backend.waitFor(activity::isFinishing);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefaultStyleMainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionKeepsTheLaunchScreen() throws Exception {
        // Version 2 is newer than the app's code 1, so the launch screen must stay; the config key
        // shows when the answer has arrived.
        backend.answer("{\"versionCode\": 2, \"config\": {\"answered\": \"yes\"}}");
        PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_install_versioncode", true);
        DefaultStyleIndexActivity activity = launch();

        Backend.waitFor(() -> UpdateChecker.getOnlineConfig(activity, "answered") != null);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // After the answer the screen neither finishes nor starts another activity.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
