/*
 * Asks the user to watch a rewarded ad to unlock a position, or to cancel. onViewCreated closes at
 * once without a listener; otherwise it fills the texts from online config, a bundled JSON asset
 * or string resources, attaches the AdController, reports the show and wires both buttons. A
 * completed ad dismisses and reports true, a failed ad keeps the dialog open and reloads, and
 * cancel dismisses and reports false. setListener and setPosition must be called before the view
 * is created.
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

import com.draveto.module.smartad.AdController;
import com.draveto.module.smartad.AdManagerProvider;
import com.draveto.module.smartapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockDialog extends DialogFragment {

    /**
     * Fetched once in the constructor, attached in onViewCreated and detached in onDestroyView.
     */
    private final AdController adManager;

    private ResultCallback listener = null;
    /**
     * Selects the config entry and the ad placement; texts use the value present at view creation,
     * while the reward button reads it at tap time.
     */
    private String position = "reward_default";

    interface ResultCallback {
        void onResult(boolean success);
    }

    public UnlockDialog() {
        super(R.layout.dialog_unlock);
        adManager = AdManagerProvider.getAdController();
    }

    /**
     * On success it dismisses before reporting true; on failure the dialog stays open, the
     * listener is not called, and a new ad load is requested.
     */
    private void onAdResult(boolean success) {
        if (success) {
            dismiss();
            if (listener != null) {
                listener.onResult(true);
            }
        } else {
            adManager.load();
        }
    }

    /**
     * Dismisses before reporting false, so the listener runs while the dialog is already closing.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    private void onRewardClick(View v) {
        // When showRewardAd returns false no ad is shown, so a load is started and the user has to
        // tap again.
        if (!adManager.showRewardAd(position, result -> onAdResult(result))) {
            // 触发再下载
            adManager.load();
        }
    }

    /**
     * Last-resort text from resources, using the platform's own cancel label; the empty warning
     * keeps the warning view hidden.
     */
    private DialogText buildDefaultText(Context context) {
        // build display text
        DialogText text = new DialogText();
        text.title = context.getString(R.string.unlock_title);
        text.message = context.getString(R.string.unlock_message);
        text.warning = "";
        text.cancelButton = context.getString(android.R.string.cancel);
        text.rewardButton = context.getString(R.string.unlock_button_reward);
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

        String cancelButton;
        String rewardButton;
    }

    /**
     * Takes the first non-null source in order: online config, bundled asset, resources. A source
     * counts only if its entry for this position has a reward_dialog object, so an entry carrying
     * only pay_or_reward_dialog lets the next source supply the text.
     */
    private DialogText resolveText(Context context) {
        DialogText text = loadTextFromConfig(context);
        if (text != null) {
            return text;
        }

        text = loadTextFromAsset(context);
        if (text != null) {
            return text;
        }
        return buildDefaultText(context);
    }

    private DialogText loadTextFromAsset(Context context) {
        String filename = "request_vip_permission.json";
        // A missing asset yields null, so resolveText falls back to the resource strings.
        if (AssetUtil.exists(context, filename)) {
            String json = AssetUtil.readText(context, filename);
            return parseDialogText(json);
        }
        return null;
    }

    private DialogText loadTextFromConfig(Context context) {
        // Reads the same config key as PayOrRewardDialog, but only the reward_dialog object of a
        // matching entry is used here.
        String json = UpdateChecker.getOnlineConfig(context, "request_vip_permission_config");
        return parseDialogText(json);
    }

    private DialogText parseDialogText(String json) {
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
                        if (positionItem.has("reward_dialog")) {
                            JSONObject dialogJson = positionItem.getJSONObject("reward_dialog");
                            text = new DialogText();

                            text.title = dialogJson.getString("title");
                            text.message = dialogJson.getString("message");
                            text.cancelButton = dialogJson.getString("button_cancel");
                            text.rewardButton = dialogJson.getString("button_reward");
                            if (dialogJson.has("warning")) {
                                text.warning = dialogJson.getString("warning");
                            }
                        }
                        // Stops at the first entry whose position matches, even when it lacks
                        // reward_dialog; later entries with the same position are never read.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UnlockDialog", "parseDialogText failed", e);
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
        // Detaches the ad controller before the view goes away, balancing the attach in
        // onViewCreated.
        adManager.detach();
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
        // With no listener no result could be delivered, so the dialog closes at once before any
        // text is loaded or the controller is attached.
        if (listener == null) {
            dismiss();
            return;
        }

        // Always returns text: when config and asset both give null, the resource strings are
        // used.
        DialogText text = resolveText(requireContext());

        ((TextView) view.findViewById(R.id.title)).setText(text.title);
        ((TextView) view.findViewById(R.id.message)).setText(text.message);
        ((Button) view.findViewById(R.id.button_positive)).setText(text.rewardButton);
        ((Button) view.findViewById(R.id.button_negative)).setText(text.cancelButton);
        // The warning view is shown only for a non-empty warning; otherwise it keeps the
        // visibility set by the layout.
        if (!TextUtils.isEmpty(text.warning)) {
            ((TextView) view.findViewById(R.id.warning)).setText(text.warning);
            view.findViewById(R.id.warning).setVisibility(View.VISIBLE);
        }

        // setup ad
        adManager.attach(UnlockDialog.this);
        // feedback: show
        adManager.reportShow(position);

        // setup action
        view.findViewById(R.id.button_negative).setOnClickListener(v -> onCancelClick(v));
        // Unlike PayOrRewardDialog, both buttons are wired unconditionally, since no provider
        // selection is involved.
        view.findViewById(R.id.button_positive).setOnClickListener(v -> onRewardClick(v));
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
