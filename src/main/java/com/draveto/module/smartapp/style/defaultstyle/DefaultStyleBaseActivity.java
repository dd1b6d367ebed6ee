/*
 * Gates an action behind payment or a reward ad. checkAccess runs the callback straight away when
 * ads are turned off, when the position is already bought, or when the position is neither payable
 * nor has a reward ad. Otherwise it shows a dialog, and that dialog runs the callback only when it
 * reports a true result. Which dialog appears depends on whether the position is payable and
 * whether a reward ad exists for it.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.base.BaseActivity;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PurchaseManager;

public class DefaultStyleBaseActivity extends BaseActivity {
    /**
     * action_callback may be null; every branch checks it before calling, so with null the dialog
     * still shows but nothing runs afterwards.
     */
    public void checkAccess(String position_key, ActionCallback action_callback) {
        boolean ads_enabled = PrefUtil.getBoolean(this, "ads_enabled", true);
        if (!ads_enabled) {
            if (action_callback != null) action_callback.onAction();
            return;
        }

        if (PurchaseManager.getInstance().isPurchased(this, position_key)) {
            if (action_callback != null) action_callback.onAction();
            return;
        }

        // A payable position with a reward ad offers a choice between paying and watching; without
        // a reward ad it offers payment only.
        if (PurchaseManager.getInstance().isPayable(this, position_key)) {
            if (getAdController().hasRewardAd(position_key)) {
                PayOrRewardDialog pay_dialog = new PayOrRewardDialog();
                pay_dialog.setPosition(position_key);
                pay_dialog.setListener((state) -> {
                    if (state && action_callback != null) action_callback.onAction();
                });
                pay_dialog.show(getSupportFragmentManager(), "payOrRewardDialog");
            } else {
                PayDialogFragment pay_dialog = new PayDialogFragment();
                pay_dialog.setPositionKey(position_key);
                pay_dialog.setResultListener((state) -> {
                    if (state && action_callback != null) action_callback.onAction();
                });
                pay_dialog.show(getSupportFragmentManager(), "payDialog");
            }
        } else {
            // For a position that cannot be paid for, a reward ad unlocks it, and with no reward
            // ad access is granted without any condition.
            boolean hasReward = getAdController().hasRewardAd(position_key);
            if (hasReward) {
                UnlockDialog dialog = new UnlockDialog();
                dialog.setPosition(position_key);
                dialog.setListener((state) -> {
                    if (state && action_callback != null) action_callback.onAction();
                });
                dialog.show(getSupportFragmentManager(), "unlockDialog");
            } else {
                if (action_callback != null) action_callback.onAction();
            }
        }
    }
}
