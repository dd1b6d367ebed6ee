/*
 * Sells ad removal through the one PayProvider that supports "remove_ads". onViewCreated wires the
 * cancel button, attaches every provider and keeps only the supporting ones; with exactly one it
 * shows the price in the message and buy button and wires the purchase. onPayResult stores
 * ads_enabled as false and disables ads on success, then in every case dismisses and reports the
 * result; cancel reports false, and onDestroyView detaches the kept providers.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.R;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PayProvider;
import smart.kit.core.purchase.PurchaseManager;

import java.util.ArrayList;

public class RemoveAdsDialog extends DialogFragment {

    interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Providers supporting "remove_ads", kept attached until onDestroyView; rebuilt on each view
     * creation.
     */
    private final ArrayList<PayProvider> adItems;

    private ResultCallback listener = null;

    public RemoveAdsDialog() {
        super(R.layout.dialog_remove_ads);
        adItems = new ArrayList<>();
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void requestPurchase(PayProvider adItem, View v) {
        // Starts the provider's purchase for "remove_ads", wrapping this dialog in
        // RemoveAdsDialogHolder for the result.
        adItem.pay("remove_ads", new RemoveAdsDialogHolder(this));
    }

    /**
     * A successful purchase turns ads off now and, through the stored flag, at every later start.
     */
    void onPayResult(boolean success) {
        if (success) {
            PrefUtil.putBoolean(requireContext(), "ads_enabled", false);
            AdManagerProvider.disableAds(requireContext());
        }
        // A failed purchase still closes the dialog and reports false, unlike PayOrRewardDialog,
        // which stays open on failure.
        dismiss();
        if (listener != null) {
            listener.onResult(success);
        }
    }

    /**
     * Dismisses before reporting false, the same order as a purchase result.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Only kept providers are detached here; unsupported ones were detached as soon as they
        // were checked.
        for (PayProvider adItem : adItems) {
            adItem.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Full-screen window with a transparent background, so the layout draws its own frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // Cancel is wired before the provider check, so it is usable even when no single provider
        // is found; there is no early close when no listener was set.
        contentView.findViewById(R.id.button_negative).setOnClickListener(v -> onCancelClick(v));
        adItems.clear();

        // Each provider is attached before isSupported is asked, and unsupported ones are detached
        // at once.
        for (PayProvider adItem : PurchaseManager.getInstance().getPayProviders()) {
            // init ad
            adItem.attach(requireActivity());

            // 支持指定 position?
            if (adItem.isSupported("remove_ads")) {
                adItems.add(adItem);
            } else {
                adItem.detach();
            }
        }

        // With zero or several supporting providers the buy button keeps its layout text and gets
        // no click handler.
        if (adItems.size() == 1) {
            // 只有一个ad, 加载UI
            PayProvider adItem = adItems.get(0);
            // The price is String.valueOf of what getPrice returns, formatted into both the
            // message and the buy button.
            String price = String.valueOf(adItem.getPrice("remove_ads"));

            ((TextView) contentView.findViewById(R.id.message)).setText(getString(R.string.remove_ads_message, price));
            ((Button) contentView.findViewById(R.id.button_positive)).setText(getString(R.string.remove_ads_button, price));

            // setup action
            contentView.findViewById(R.id.button_positive).setOnClickListener(v -> requestPurchase(adItem, v));
        }
    }
}
