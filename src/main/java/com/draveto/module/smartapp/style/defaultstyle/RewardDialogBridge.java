package com.draveto.module.smartapp.style.defaultstyle;

import sdk.common.core.pay.PayCallback;

/**
 * Pay callback that holds the pay-or-reward dialog it reports to.
 */
public final class RewardDialogBridge implements PayCallback {

    public final PayOrRewardDialog dialog;

    public RewardDialogBridge(PayOrRewardDialog payOrRewardDialog) {
        this.dialog = payOrRewardDialog;
    }

}
