/*
 * Adapts a PayListener purchase result into a direct onPayResult call on the wrapped
 * PayDialogFragment, passing the flag through unchanged.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import smart.kit.core.purchase.PayListener;

public final class DialogCallbackBridge implements PayListener {

    public final PayDialogFragment dialog;

    public DialogCallbackBridge(PayDialogFragment payDialogFragment) {
        this.dialog = payDialogFragment;
    }

    @Override
    public void onPayResult(boolean success) {
        dialog.onPayResult(success);
    }

}
