/*
 * Shows a full-screen dialog that cannot be cancelled and asks the user to accept or reject the
 * privacy policy and user agreement. The description names both documents, and each name becomes a
 * ClickableSpan that opens SmartFragmentActivity with WebPageFragment's class name and the
 * document URL from AppInfoProvider as extras. Accept or reject first dismisses the dialog and
 * then calls the matching ActionCallback method, if setListener supplied one.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.AppInfoUtil;
import com.draveto.module.smartapp.base.AppInfoProvider;
import com.draveto.module.smartapp.base.WebPageFragment;

public class AgreementDialog extends DialogFragment {

    /**
     * Package-private, so code outside this package cannot implement it; each button press
     * triggers exactly one of its two methods.
     */
    interface ActionCallback {
        void onAccept();

        void onReject();
    }

    /**
     * Stays null until setListener is called; button presses then still close the dialog but
     * notify nobody.
     */
    private ActionCallback listener = null;

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss so a press arriving after the host saved its state does
        // not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    private void onAcceptClick(View v) {
        // Dismisses before notifying, so the callback runs while the dialog is already closing.
        dismiss();
        if (listener != null) {
            listener.onAccept();
        }
    }

    private void onRejectClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onReject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_agreement, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Stretches the window over the whole screen and clears its background so only the
            // inflated layout's own drawing shows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches no longer close the dialog, which leaves the two
        // buttons as the only way out.
        setCancelable(false);

        final String policy = getString(R.string.privacy_policy);
        final String userAgreement = getString(R.string.user_agreement);
        final String appName = AppInfoUtil.getAppName(requireContext());

        // The format receives the app name twice and then both titles; the titles must appear
        // verbatim in the result for the spans below to land on them.
        String description = getString(R.string.agreement_description, appName, appName, policy, userAgreement);

        SpannableStringBuilder builder = new SpannableStringBuilder(description);

        // The span covers the first occurrence of the title, e.g. a 14-character title found at
        // index 40 covers characters 40 to 53; the spans receive taps only because the TextView is
        // given LinkMovementMethod further down.
        int index = description.indexOf(policy);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(requireActivity(), SmartFragmentActivity.class);
                intent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
                intent.putExtra("extra_data", AppInfoProvider.getPrivacyPolicyUrl(requireContext()));
                startActivity(intent);
            }
        }, index, index + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second title is searched in the whole description, independently of where the first
        // one was found.
        index = description.indexOf(userAgreement);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(requireActivity(), SmartFragmentActivity.class);
                intent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
                intent.putExtra("extra_data", AppInfoProvider.getUserAgreementUrl(requireContext()));
                startActivity(intent);
            }
        }, index, index + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) view.findViewById(R.id.message)).setText(builder);
        ((TextView) view.findViewById(R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        // setup action
        view.findViewById(R.id.button_positive).setOnClickListener(v -> {
            onAcceptClick(v);
        });
        view.findViewById(R.id.button_negative).setOnClickListener(v -> {
            onRejectClick(v);
        });
    }
}
