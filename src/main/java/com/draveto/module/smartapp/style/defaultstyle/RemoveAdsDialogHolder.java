/*
 * Passes a purchase result from the payment flow on to the wrapped RemoveAdsDialog's onPayResult,
 * so that dialog can serve as a PayListener.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import smart.kit.core.purchase.PayListener;

public final class RemoveAdsDialogHolder implements PayListener {
    public final RemoveAdsDialog dialog;

    public RemoveAdsDialogHolder(RemoveAdsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPayResult(boolean success) {
        dialog.onPayResult(success);
    }
}
