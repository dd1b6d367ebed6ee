/*
 * Controls a remove-ads button. The button is shown only while ads are enabled in preferences and
 * remove_ads can still be paid for, and it hides itself after a successful purchase. The condition
 * is checked again on every click, so a button that was bound earlier hides instead of opening the
 * dialog once the condition no longer holds.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import smart.kit.core.prefs.PrefUtil;
import smart.kit.core.purchase.PurchaseManager;

public class RemoveAdsHelper {
    public static void bindRemoveAdsButton(FragmentActivity activity, View view) {
        boolean removeAdsPayable = hasRemoveAdsPurchase(activity);
        if (!removeAdsPayable) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        view.setOnClickListener((View v) -> {
            if (!hasRemoveAdsPurchase(activity)) {
                view.setVisibility(View.GONE);
                return;
            }

            showRemoveAdsDialog(activity, (boolean state) -> {
                if (state) {
                    view.setVisibility(View.GONE);
                }
            });
        });
    }

    interface RemoveAdsCallback {
        void onResult(boolean removeAds);
    }

    /**
     * callback may be null, in which case the dialog's result is dropped.
     */
    public static void showRemoveAdsDialog(FragmentActivity activity, RemoveAdsCallback callback) {
        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog();
        removeAdsDialog.setListener((state) -> {
            if (callback != null) {
                callback.onResult(state);
            }
        });
        removeAdsDialog.show(activity.getSupportFragmentManager(), "removeAdsDialog");
    }

    public static boolean hasRemoveAdsPurchase(FragmentActivity activity) {
        boolean globallyEnabled = PrefUtil.getBoolean(activity, "ads_enabled", true);
        // Both must hold: ads_enabled defaults to true when unset, and a stored false hides the
        // button whatever the purchase state.
        return globallyEnabled
                && PurchaseManager.getInstance().isPayable(activity, "remove_ads");
    }
}
