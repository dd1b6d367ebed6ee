/*
 * Robolectric tests of the main activity's checkAccess gate and the dialogs it opens. Each test
 * starts a default-style main activity and takes the first pay provider from the purchase manager;
 * the tests set that provider's products and approval directly. The Backend rule serves online
 * config that changes the dialog text. gate calls checkAccess with an action that bumps a counter,
 * idles the main looper and finds the dialog by tag, so runs counts how often the guarded action
 * ran.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.Backend;
import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.app.QXApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PayProvider;
import smart.kit.core.purchase.PurchaseManager;

/** The access gate, its pay and reward dialogs, and remove-ads. */
@RunWith(RobolectricTestRunner.class)
public class AccessTest {
    /**
     * Online-config key under which the dialog text for each position is served.
     */
    private static final String CONFIG = "request_vip_permission_config";

    /**
     * Starts a local HTTP server for each test and points the app's update and feedback URLs at
     * it.
     */
    @Rule
    public Backend backend = new Backend();

    private DefaultStyleMainActivity activity;
    private PayProvider store;
    /**
     * Counts runs of the guarded action across one test; each assertion checks the running total.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(DefaultStyleMainActivity.class).setup().get();
        // addProduct gives a position a price, and setApproving decides whether a payment goes
        // through.
        store = PurchaseManager.getInstance().getPayProviders().get(0);
    }

    private DialogFragment gate(String position, String tag) {
        activity.checkAccess(position, runs::incrementAndGet);
        // Idling applies any pending fragment transaction before the lookup by tag.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        // Idling after the click lets the dialog dismiss or deliver its result before the test
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private void adsOff() {
        AdManagerProvider.disableAds(activity);
    }

    @Test
    public void checkAccessTakesEachBranch() {
        // With no priced product and ads on, a position gets the reward-only unlock dialog.
        assertTrue(gate("level", "unlockDialog") instanceof UnlockDialog);
        store.addProduct("vip", "6");
        // A priced product with ads on offers both paying and a reward; opening dialogs alone
        // never runs the action.
        assertTrue(gate("vip", "payOrRewardDialog") instanceof PayOrRewardDialog);
        assertEquals(0, runs.get());

        store.setApproving(true);
        // Buying first means the next check runs the action at once, with no dialog.
        store.pay("vip", paid -> { });
        activity.checkAccess("vip", runs::incrementAndGet);
        assertEquals(1, runs.get());

        // With the stored ads flag false, even an unpriced position runs straight away, so runs
        // reaches 2.
        PrefUtil.putBoolean(activity, "ads_enabled", false);
        activity.checkAccess("level", runs::incrementAndGet);
        assertEquals(2, runs.get());

        PrefUtil.putBoolean(activity, "ads_enabled", true);
        // The flag is set back to true, but ads are then turned off through the ad module; a
        // priced position now gets the pay-only dialog, while an unpriced one still passes, giving
        // 3.
        adsOff();
        store.addProduct("pro", "9");
        assertTrue(gate("pro", "payDialog") instanceof PayDialogFragment);
        activity.checkAccess("level", runs::incrementAndGet);
        assertEquals(3, runs.get());
    }

    @Test
    public void payDialogRunsTheActionOnlyWhenPaid() {
        adsOff();
        store.addProduct("vip", "6");
        DialogFragment pay = gate("vip", "payDialog");
        // Default text comes from resources, with the price 6 put into the message and the button.
        assertEquals("Unlock", text(pay, R.id.title));
        assertEquals("Unlock this feature for 6.", text(pay, R.id.message));
        assertEquals("Pay 6", text(pay, R.id.btn_ok));
        // Cancel dismisses the dialog without running the action.
        click(pay, R.id.btn_cancel);
        assertFalse(pay.isAdded());

        // Paying while the provider does not approve leaves the action unrun.
        click(gate("vip", "payDialog"), R.id.btn_ok);
        assertEquals(0, runs.get());

        store.setApproving(true);
        // An approved payment runs the action once and records the purchase.
        click(gate("vip", "payDialog"), R.id.btn_ok);
        assertEquals(1, runs.get());
        assertTrue(PurchaseManager.getInstance().isPurchased(activity, "vip"));
    }

    /**
     * Serves the config as the online value, waits until the update check has answered, then opens
     * the pay dialog.
     */
    private DialogFragment payDialogWith(String config) throws Exception {
        backend.onlineConfig(activity, CONFIG, config);
        return gate("vip", "payDialog");
    }

    @Test
    public void payDialogTextComesFromTheOnlineConfigOnlyWhenItIsWhole() throws Exception {
        adsOff();
        store.addProduct("vip", "6");
        // Title, message and cancel are shared by all three cases, which differ only in button_pay
        // and warning.
        String dialog = "\"title\": \"VIP for @price\", \"message\": \"Only @price\", \"button_cancel\": \"No\"";
        DialogFragment pay = payDialogWith("{\"position_list\": [{\"position\": \"vip\", \"pay_dialog\": {" + dialog
                + ", \"button_pay\": \"Buy @price\", \"warning\": \"Once @price\"}}]}");
        // Each @price in title, message and button is replaced by the product price 6.
        assertEquals("VIP for 6", text(pay, R.id.title));
        assertEquals("Only 6", text(pay, R.id.message));
        assertEquals("Buy 6", text(pay, R.id.btn_ok));
        assertEquals("No", text(pay, R.id.btn_cancel));
        assertEquals(View.VISIBLE, pay.requireView().findViewById(R.id.warning).getVisibility());
        // The warning is shown with @price left as it is.
        assertEquals("Once @price", text(pay, R.id.warning));
        click(pay, R.id.btn_cancel);

        // The vip entry that carries a pay_dialog lacks a warning and follows an entry without a
        // pay_dialog, and the button still shows the default text, so this config is not used.
        pay = payDialogWith("{\"position_list\": [{\"position\": \"vip\"}, {\"position\": \"vip\", \"pay_dialog\": {"
                + dialog + ", \"button_pay\": \"Buy\"}}]}");
        assertEquals("Pay 6", text(pay, R.id.btn_ok));
        click(pay, R.id.btn_cancel);

        // A pay_dialog without button_pay and warning also falls back to the defaults and hides
        // the warning view.
        pay = payDialogWith("{\"position_list\": [{\"position\": \"vip\", \"pay_dialog\": {" + dialog + "}}]}");
        assertEquals("Pay 6", text(pay, R.id.btn_ok));
        assertEquals(View.GONE, pay.requireView().findViewById(R.id.warning).getVisibility());
    }

    @Test
    public void payOrRewardDialogPaysOrUnlocksWithAReward() throws Exception {
        store.addProduct("vip", "6");
        DialogFragment dialog = gate("vip", "payOrRewardDialog");
        assertEquals("Pay 6 or watch a short video to unlock this feature.", text(dialog, R.id.message));
        assertEquals("Pay 6", text(dialog, R.id.button_pay));
        assertEquals("Watch a video", text(dialog, R.id.button_reward));
        // Pay with an unapproving provider keeps the dialog open.
        click(dialog, R.id.button_pay);
        assertTrue(dialog.isAdded());
        // With ads on, the reward button closes the dialog and runs the action.
        click(dialog, R.id.button_reward);
        assertFalse(dialog.isAdded());
        assertEquals(1, runs.get());

        // Online text for pay_or_reward_dialog replaces the message and the reward button, with
        // @price filled in.
        backend.onlineConfig(activity, CONFIG, "{\"position_list\": [{\"position\": \"vip\", \"pay_or_reward_dialog\": {"
                + "\"title\": \"VIP\", \"message\": \"Only @price\", \"button_reward\": \"Video\", \"button_pay\": \"Buy @price\"}}]}");
        store.setApproving(true);
        dialog = gate("vip", "payOrRewardDialog");
        assertEquals("Only 6", text(dialog, R.id.message));
        assertEquals("Video", text(dialog, R.id.button_reward));
        // With approval on, pay closes the dialog, runs the action a second time and records the
        // purchase.
        click(dialog, R.id.button_pay);
        assertFalse(dialog.isAdded());
        assertEquals(2, runs.get());
        assertTrue(PurchaseManager.getInstance().isPurchased(activity, "vip"));
    }

    @Test
    public void unlockDialogUnlocksWithARewardAndStaysWhenNoAdShows() throws Exception {
        DialogFragment unlock = gate("level", "unlockDialog");
        assertEquals("Watch a short video to unlock this feature.", text(unlock, R.id.message));
        // With ads on, the reward unlocks: the dialog closes and the action runs.
        click(unlock, R.id.button_positive);
        assertFalse(unlock.isAdded());
        assertEquals(1, runs.get());

        backend.onlineConfig(activity, CONFIG, "{\"position_list\": [{\"position\": \"level\", \"reward_dialog\": {"
                + "\"title\": \"Free\", \"message\": \"One video\", \"button_cancel\": \"No\", \"button_reward\": \"Play\"}}]}");
        unlock = gate("level", "unlockDialog");
        assertEquals("One video", text(unlock, R.id.message));
        // Ads are turned off after the dialog is open, so the positive button leaves the dialog
        // open while a load is logged under SmartAd.
        adsOff();
        click(unlock, R.id.button_positive);
        assertTrue(unlock.isAdded());
        assertTrue(ShadowLog.getLogsForTag("SmartAd").stream().anyMatch(log -> log.msg.equals("load")));
        // Negative closes the dialog without running the action, so runs stays at 1.
        click(unlock, R.id.button_negative);
        assertFalse(unlock.isAdded());
        assertEquals(1, runs.get());
    }

    @Test
    public void removeAdsButtonShowsWhilePayableAndAPurchaseRemovesAds() {
        View button = new View(activity);
        RemoveAdsHelper.bindRemoveAdsButton(activity, button);
        // Without a remove_ads product the button is hidden.
        assertEquals(View.GONE, button.getVisibility());

        store.addProduct("remove_ads", "3");
        RemoveAdsHelper.bindRemoveAdsButton(activity, button);
        // Once the product is priced at 3 the button shows, and a click opens the dialog tagged
        // removeAdsDialog.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("removeAdsDialog");
        assertEquals("Remove all ads for 3.", text(dialog, R.id.message));
        click(dialog, R.id.button_positive);
        // The provider does not approve yet, so confirming leaves the button visible.
        assertEquals(View.VISIBLE, button.getVisibility());

        store.setApproving(true);
        button.performClick();
        ShadowLooper.idleMainLooper();
        click((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("removeAdsDialog"), R.id.button_positive);
        // An approved purchase hides the button and stores ads_enabled as false.
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(PrefUtil.getBoolean(activity, "ads_enabled", true));

        ((QXApplication) activity.getApplication()).onCreate();
        // A fresh onCreate reads that flag, so no reward ad is registered.
        assertFalse(AdManagerProvider.getAdController().hasRewardAd("reward_default"));
    }
}
