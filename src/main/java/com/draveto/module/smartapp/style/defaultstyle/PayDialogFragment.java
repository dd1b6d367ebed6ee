/*
 * Offers payment for one position key and reports the outcome to a result listener. In
 * onViewCreated every provider from PurchaseManager is attached, then kept if it supports the
 * position and detached if not; the kept ones are detached again in onDestroyView. Only when
 * exactly one provider is kept is the dialog filled with text and its buttons wired. That text
 * comes from the online config first, then a bundled asset file, then string resources, with the
 * provider's price filled in. Cancelling or a purchase result dismisses the dialog and calls the
 * listener, so setResultListener and setPositionKey must be called before the dialog is shown.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draveto.module.smartapp.R;

import smart.kit.core.assets.AssetUtil;
import smart.kit.core.purchase.PayProvider;
import smart.kit.core.purchase.PurchaseManager;
import smart.kit.core.update.UpdateChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayDialogFragment extends DialogFragment {
    interface ResultListener {
        void onResult(boolean buySucceed);
    }

    private static class DialogText {
        String title;
        String message;
        String warning;
        String cancelText;
        String payText;
    }

    private ResultListener resultListener = null;
    /**
     * Used when setPositionKey is never called; it decides provider support, the price, and which
     * config entry supplies the text.
     */
    private String positionKey = "reward_default";

    public PayDialogFragment() {
        super(R.layout.dialog_pay);
    }

    /**
     * The last fallback: it has no warning, and the price fills the format arguments of the
     * message and pay-button strings.
     */
    private DialogText defaultDialogText(Context context, String price) {
        DialogText text = new DialogText();
        text.title = context.getString(R.string.pay_title);
        text.message = context.getString(R.string.pay_message, price);
        text.warning = "";
        text.cancelText = context.getString(android.R.string.cancel);
        text.payText = context.getString(R.string.pay_button, price);
        return text;
    }

    /**
     * Reads a JSON asset laid out like the online config; returns null when the file is absent or
     * has no entry for this position.
     */
    private DialogText dialogTextFromFile(Context context, String price) {
        String fileName = "request_vip_permission.json";
        boolean exists = AssetUtil.exists(context, fileName);
        if (exists) {
            String json = AssetUtil.readText(context, fileName);
            return parseDialogText(json, price);
        }
        return null;
    }

    private DialogText dialogTextFromConfig(Context context, String price) {
        // A missing or empty config gives null from parseDialogText, which lets the caller try the
        // next source.
        String json = UpdateChecker.getOnlineConfig(context, "request_vip_permission_config");
        return parseDialogText(json, price);
    }

    /**
     * Online config wins over the asset file, which wins over the built-in strings. The result is
     * never null, because the last step always builds text.
     */
    private DialogText resolveDialogText(Context context, String price) {
        DialogText text = dialogTextFromConfig(context, price);
        if (text == null) {
            text = dialogTextFromFile(context, price);
        }
        if (text == null) {
            text = defaultDialogText(context, price);
        }
        return text;
    }

    private void onPayClick(PayProvider adWrapper, View view) {
        // Payment starts with the single kept provider, and the dialog stays open until the result
        // comes back through onPayResult.
        adWrapper.pay(positionKey, new DialogCallbackBridge(this));
    }

    private void onCancelClick(View v) {
        dismiss();

        if (resultListener != null) {
            resultListener.onResult(false);
        }
    }

    /**
     * The purchase result from DialogCallbackBridge closes the dialog and reaches the listener.
     */
    void onPayResult(boolean buySucceed) {
        dismiss();

        if (resultListener != null) {
            resultListener.onResult(buySucceed);
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets a late purchase result close the dialog even after the host has
        // saved its state, when a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Holds the providers that support the current position. Each entry was attached in
     * onViewCreated and is detached in onDestroyView.
     */
    private final ArrayList<PayProvider> adList = new ArrayList<>();

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setPositionKey(String position_key) {
        positionKey = position_key;
    }

    private DialogText parseDialogText(String json, String price) {
        if (TextUtils.isEmpty(json)) return null;

        try {
            JSONObject parent = new JSONObject(json);
            if (!parent.has("position_list")) {
                return null;
            }

            JSONArray positionList = parent.getJSONArray("position_list");
            for (int i = 0; i < positionList.length(); ++i) {
                JSONObject current = positionList.getJSONObject(i);
                String position = current.getString("position");
                if (!position.equals(positionKey)) continue;
                if (!current.has("pay_dialog")) return null;
                current = current.getJSONObject("pay_dialog");

                DialogText dialogText = new DialogText();
                dialogText.title = current.getString("title").replace("@price", price);
                dialogText.message = current.getString("message").replace("@price", price);
                dialogText.cancelText = current.getString("button_cancel").replace("@price", price);
                dialogText.payText = current.getString("button_pay").replace("@price", price);
                if (current.has("warning")) {
                    dialogText.warning = current.getString("warning");
                }
                return dialogText;
            }
            return null;
        } catch (Exception e) {
            Log.e("PayDialog", "parseDialogText failed", e);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        for (PayProvider adWrapper : adList) {
            adWrapper.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog, so the window is only
        // adjusted when a dialog exists.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Without a listener no result could be delivered, so the dialog closes at once.
        if (resultListener == null) {
            dismiss();
            return;
        }

        // Cleared so that a recreated view does not keep providers from an earlier pass.
        adList.clear();
        for (PayProvider wrapper : PurchaseManager.getInstance().getPayProviders()) {
            wrapper.attach(requireActivity());
            if (wrapper.isSupported(positionKey)) {
                adList.add(wrapper);
            } else {
                wrapper.detach();
            }
        }

        // With zero providers, or more than one, the layout keeps its defaults and no click
        // listeners are set here.
        if (adList.size() == 1) {
            PayProvider adWrapper = adList.get(0);
            // The price is turned into text once and shared by every text source, so all
            // placeholders show the same value.
            String price = String.valueOf(adWrapper.getPrice(positionKey));
            DialogText dialogText = resolveDialogText(requireContext(), price);

            TextView title = v.findViewById(R.id.title);
            title.setText(dialogText.title);

            TextView message = v.findViewById(R.id.message);
            message.setText(dialogText.message);

            Button payButton = v.findViewById(R.id.btn_ok);
            payButton.setText(dialogText.payText);

            Button cancelButton = v.findViewById(R.id.btn_cancel);
            cancelButton.setText(dialogText.cancelText);

            if (!TextUtils.isEmpty(dialogText.warning)) {
                ((TextView) v.findViewById(R.id.warning)).setText(dialogText.warning);
                v.findViewById(R.id.warning).setVisibility(View.VISIBLE);
            }

            v.findViewById(R.id.btn_ok).setOnClickListener((view) -> onPayClick(adWrapper, view));
            v.findViewById(R.id.btn_cancel).setOnClickListener((view) -> onCancelClick(view));
        }
    }
}
