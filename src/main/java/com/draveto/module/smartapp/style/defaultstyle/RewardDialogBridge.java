/*
 * Turns a PayListener purchase result into PayOrRewardDialog.onRewardResult, so a paid unlock ends
 * exactly like a watched reward ad.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import smart.kit.core.purchase.PayListener;

public final class RewardDialogBridge implements PayListener {

    public final PayOrRewardDialog dialog;

    public RewardDialogBridge(PayOrRewardDialog payOrRewardDialog) {
        this.dialog = payOrRewardDialog;
    }

    @Override
    public void onPayResult(boolean success) {
        dialog.onRewardResult(success);
    }

}
