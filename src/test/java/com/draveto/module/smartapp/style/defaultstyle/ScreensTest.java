/*
 * Robolectric tests of the info, version and feedback screens. Each is opened through a
 * FragmentLauncher call from the main activity and then hosted by a SmartFragmentActivity built
 * from the started intent. Shown values come from string resources and the package manager.
 * Feedback goes to the server of the Backend rule, and the outcome appears in an alert dialog.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draveto.module.smartapp.Backend;
import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.SmartFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** The info, version and feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Feedback posts land in the server's log file and are read back by feedback().
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The launcher only starts an intent, so the host activity is built from that intent to run
     * the fragment.
     */
    private static SmartFragmentActivity open(Consumer<Activity> launcher) {
        DefaultStyleMainActivity main = Robolectric.buildActivity(DefaultStyleMainActivity.class).setup().get();
        launcher.accept(main);
        return Robolectric.buildActivity(SmartFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void infoShowsTheAppAndALongPressOnTheIconOpensTheVersion() {
        SmartFragmentActivity info = open(FragmentLauncher::launchInfo);
        assertEquals("Smart App", text(info, R.id.app_name));
        assertEquals("Example Developer", text(info, R.id.developer));
        assertEquals("https://example.com", text(info, R.id.website));
        assertEquals("support@example.com", text(info, R.id.email));
        // City and country are joined with a comma and a space into one address line.
        assertEquals("Paris, France", text(info, R.id.address));
        assertEquals("© 2026 Example Developer", text(info, R.id.copyright));
        ImageView icon = info.findViewById(R.id.app_icon);
        assertNotNull(icon.getDrawable());

        // A long press on the icon starts the host again with VersionFragment named in the extras.
        icon.performLongClick();
        Intent version = shadowOf(info).getNextStartedActivity();
        assertEquals(VersionFragment.class.getName(), version.getStringExtra("extra_fragment_class_name"));
    }

    @Test
    public void versionShowsThePackageAndRateOpensTheStorePage() {
        SmartFragmentActivity version = open(FragmentLauncher::launchVersion);
        assertEquals("com.draveto.module.smartapp", text(version, R.id.package_name));
        assertEquals("1.0", text(version, R.id.version_name));
        // The package's version name and code are shown as 1.0 and 1.
        assertEquals("1", text(version, R.id.version_code));

        // Rate starts a view intent on the store page for this package.
        version.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.draveto.module.smartapp", store.getDataString());
    }

    private static SmartFragmentActivity submit(String contact, String message) {
        SmartFragmentActivity feedback = open(FragmentLauncher::launchFeedback);
        ((TextView) feedback.findViewById(R.id.feedback_contact)).setText(contact);
        ((TextView) feedback.findViewById(R.id.feedback_message)).setText(message);
        feedback.findViewById(R.id.btn_ok).performClick();
        return feedback;
    }

    private static AlertDialog resultDialog() throws Exception {
        // The result dialog appears only after the post returns on another thread, so the test
        // polls for it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackWithoutAContactIsNotSent() throws Exception {
        // A contact of only spaces counts as empty, so a prompt shows and nothing is sent.
        submit("  ", "hello");
        assertEquals("Please enter your contact.", message(resultDialog()));
        // The pause gives any post time to arrive before the test checks that the log is empty.
        Thread.sleep(200);
        assertEquals("", backend.feedback());
    }

    @Test
    public void feedbackReachesTheBackendAndSuccessClosesTheScreen() throws Exception {
        SmartFragmentActivity feedback = submit("me@example.com", "Nice app");
        AlertDialog dialog = resultDialog();
        assertEquals("Thank you, your feedback was sent.", message(dialog));
        // The server logs the form body with a trailing newline; decoding turns the encoded
        // characters back.
        assertEquals("contact=me@example.com&message=Nice app\n",
                URLDecoder.decode(backend.feedback(), StandardCharsets.UTF_8.name()));

        // Confirming the success dialog closes the feedback screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void failedFeedbackKeepsTheText() throws Exception {
        // With the server stopped, the post fails with an I/O error and the failure message shows.
        backend.stop();
        SmartFragmentActivity feedback = submit("me@example.com", "Nice app");
        AlertDialog dialog = resultDialog();
        assertEquals("Your feedback could not be sent. Please try again.", message(dialog));

        // Confirming the failure dialog keeps the screen open and keeps the typed message for
        // another try.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Nice app", text(feedback, R.id.feedback_message));
        assertFalse(dialog.isShowing());
        assertFalse(feedback.isFinishing());
    }
}
