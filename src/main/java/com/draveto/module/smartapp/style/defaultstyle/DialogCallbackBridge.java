package com.draveto.module.smartapp.style.defaultstyle;

import sdk.common.core.pay.PayCallback;

/**
 * Pay callback that holds the dialog it reports to.
 */
public final class DialogCallbackBridge implements PayCallback {

    public final PayDialogFragment dialog;

    public DialogCallbackBridge(PayDialogFragment payDialogFragment) {
        this.dialog = payDialogFragment;
    }

}
