/*
 * Offers two ways to unlock a position: paying through the one PayProvider that supports it, or
 * watching a rewarded ad through the AdController. onViewCreated closes at once unless a listener
 * was set; otherwise it attaches the ad controller, reports the show and collects the supporting
 * providers, and only with exactly one provider fills the texts and wires the buttons. Text comes
 * from online config, then a bundled JSON asset, then string resources, with the price
 * substituted. A successful payment (through RewardDialogBridge) and a completed ad both end in
 * onRewardResult(true); onDestroyView detaches the controller and every kept provider.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import smart.kit.core.assets.AssetUtil;
import smart.kit.core.update.UpdateChecker;
import smart.kit.core.purchase.PayProvider;
import smart.kit.core.purchase.PurchaseManager;

import com.draveto.module.smartad.AdController;
import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayOrRewardDialog extends DialogFragment {

    /**
     * Fetched once in the constructor, attached in onViewCreated and detached in onDestroyView.
     */
    private final AdController adManager;
    /**
     * Holds only the providers that support the current position; they stay attached until
     * onDestroyView detaches them.
     */
    private final ArrayList<PayProvider> adItems;

    private ResultCallback listener = null;
    /**
     * Selects the config entry, the ad placement and the provider price; setPosition must run
     * before the view is created for texts and providers to use it.
     */
    private String position = "reward_default";

    interface ResultCallback {
        void onResult(boolean success);
    }

    public PayOrRewardDialog() {
        super(R.layout.dialog_pay_or_reward);
        adManager = AdManagerProvider.getAdController();
        adItems = new ArrayList<>();
    }

    /**
     * Common end point for ads and payments. On success it dismisses first and then reports true;
     * on failure the dialog stays open, the listener is not called, and the controller is asked to
     * load again.
     */
    void onRewardResult(boolean success) {
        if (success) {
            dismiss();
            if (listener != null) {
                listener.onResult(true);
            }
        } else {
            adManager.load();
        }
    }

    private void requestPayment(PayProvider adItem, View v) {
        // pay
        adItem.pay(position, new RewardDialogBridge(this));
    }

    private void onRewardClick(View v) {
        // When showRewardAd returns false no ad is shown, so a load is started and the user has to
        // tap again.
        if (!adManager.showRewardAd(position, result -> onRewardResult(result))) {
            // 触发再下载
            adManager.load();
        }
    }

    /**
     * Last-resort text from string resources; the price is formatted into the message and the pay
     * button, and the empty warning keeps the warning view hidden.
     */
    private DialogText buildDefaultText(Context context, String price) {
        // build display text
        DialogText text = new DialogText();
        text.title = context.getString(R.string.pay_or_reward_title);
        text.message = context.getString(R.string.pay_or_reward_message, price);
        text.warning = "";
        text.rewardButton = context.getString(R.string.pay_or_reward_button_reward);
        text.payButton = context.getString(R.string.pay_or_reward_button_pay, price);
        return text;
    }

    /**
     * A null or empty warning keeps the warning view hidden, so JSON without a warning key needs
     * no default.
     */
    private static class DialogText {
        String title;
        String message;
        String warning;

        String rewardButton;
        String payButton;
    }

    /**
     * Tries the sources in order and takes the first non-null result; a source counts only if it
     * has an entry for this position with a pay_or_reward_dialog object, so a config that lists
     * only other positions lets the asset supply the text.
     */
    private DialogText resolveText(Context context, String price) {
        DialogText text = loadTextFromConfig(context, price);
        if (text != null) {
            return text;
        }

        text = loadTextFromAsset(context, price);
        if (text != null) {
            return text;
        }
        return buildDefaultText(context, price);
    }

    private DialogText loadTextFromAsset(Context context, String price) {
        String filename = "request_vip_permission.json";
        // A missing asset yields null, so resolveText falls back to the resource strings.
        if (AssetUtil.exists(context, filename)) {
            String json = AssetUtil.readText(context, filename);
            return parseDialogText(json, price);
        }
        return null;
    }

    private DialogText loadTextFromConfig(Context context, String price) {
        // A null or empty config string makes parseDialogText return null.
        String json = UpdateChecker.getOnlineConfig(context, "request_vip_permission_config");
        return parseDialogText(json, price);
    }

    private DialogText parseDialogText(String json, String price) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        DialogText text = null;
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("position_list")) {
                JSONArray positionList = root.getJSONArray("position_list");
                JSONObject positionItem;
                for (int i = 0; i < positionList.length(); i++) {
                    positionItem = positionList.getJSONObject(i);

                    if (positionItem.getString("position").equals(position)) {
                        if (positionItem.has("pay_or_reward_dialog")) {
                            JSONObject dialogJson = positionItem.getJSONObject("pay_or_reward_dialog");
                            text = new DialogText();

                            text.title = dialogJson.getString("title");
                            text.title = text.title.replace("@price", price);

                            text.message = dialogJson.getString("message");
                            text.message = text.message.replace("@price", price);

                            text.rewardButton = dialogJson.getString("button_reward");
                            text.rewardButton = text.rewardButton.replace("@price", price);

                            text.payButton = dialogJson.getString("button_pay");
                            text.payButton = text.payButton.replace("@price", price);

                            if (dialogJson.has("warning")) {
                                text.warning = dialogJson.getString("warning");
                            }
                        }

                        // Stops at the first entry whose position matches, even when it has no
                        // pay_or_reward_dialog; later entries with the same position are never
                        // read.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PayOrRewardDialog", "parseDialogText failed", e);
            // Discards any text that was partly filled before the failure.
            text = null;
        }
        return text;
    }

    @Override
    public void dismiss() {
        // Every internal close goes through here; state loss is allowed so that a result arriving
        // after the host saved its state does not throw.
        dismissAllowingStateLoss();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Detaches the controller and every provider kept in adItems; unsupported ones were
        // already detached in onViewCreated.
        adManager.detach();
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
            // Full-screen window with a transparent background, so the layout draws its own frame.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no listener no result could be delivered, so the dialog closes at once and skips
        // attaching the ad controller; setListener has to be called before the dialog is shown.
        if (listener == null) {
            dismiss();
            return;
        }

        // setup ad
        adManager.attach(this);
        // feedback: show
        adManager.reportShow(position);

        // 查询所有可用的 ad
        adItems.clear();
        // Each provider is attached to the activity before isSupported is asked; unsupported ones
        // are detached immediately, so only kept ones need detaching later.
        for (PayProvider adItem : PurchaseManager.getInstance().getPayProviders()) {
            // 初始化
            adItem.attach(requireActivity());
            // 支持指定 position?
            if (adItem.isSupported(position)) {
                adItems.add(adItem);
            } else {
                adItem.detach();
            }
        }

        // With zero or several supporting providers the layout's own texts remain and neither
        // button gets a click handler.
        if (adItems.size() == 1) {
            // 只有一个ad, 加载UI
            PayProvider adItem = adItems.get(0);
            // The price is whatever getPrice returns, turned into text by String.valueOf, and it
            // is substituted into the text from every source.
            String price = String.valueOf(adItem.getPrice(position));

            DialogText text = resolveText(requireContext(), price);
            ((TextView) view.findViewById(R.id.title)).setText(text.title);
            ((TextView) view.findViewById(R.id.message)).setText(text.message);
            ((Button) view.findViewById(R.id.button_pay)).setText(text.payButton);
            ((Button) view.findViewById(R.id.button_reward)).setText(text.rewardButton);
            // The warning view is shown only for a non-empty warning; otherwise it keeps the
            // visibility set by the layout.
            if (!TextUtils.isEmpty(text.warning)) {
                ((TextView) view.findViewById(R.id.warning)).setText(text.warning);
                view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
            }

            // setup action
            view.findViewById(R.id.button_pay).setOnClickListener(v -> {
                requestPayment(adItem, v);
            });
            view.findViewById(R.id.button_reward).setOnClickListener(v -> {
                onRewardClick(v);
            });
        }
    }

    /**
     * Clicks read this field at tap time, but texts, provider selection and the show report use
     * the value present when the view is created.
     */
    public void setPosition(String position) {
        this.position = position;
    }
}
