/*
 * Collects a contact and a message, hands them to FeedbackSender and reports the outcome in a
 * dialog. Cancel closes the hosting activity at once. A successful send closes it only after the
 * user confirms. A failed send, or an empty contact, only shows a message and leaves the form open
 * for another try.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.FeedbackSender;
import com.draveto.module.smartapp.base.SmartFragment;

public class FeedbackFragment extends SmartFragment {
    public FeedbackFragment() {
        super(R.layout.fragment_feedback);
    }

    private void onCancelClick(View v) {
        FragmentActivity activity = requireActivity();
        activity.finish();
    }

    private void onOkClick(DialogInterface dialog, int which) {
        FragmentActivity activity = requireActivity();
        activity.finish();
    }

    private void showResultDialog(boolean succeed) {
        if (succeed) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.feedback_succeed))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onOkClick(dialog, which))
                    .create().show();
        } else {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.feedback_failed))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
        }
    }

    /**
     * v is the root view captured in onViewCreated; the fields are read at click time so that the
     * current text is sent.
     */
    private void onSubmitClick(View v, View view) {
        String email = ((TextView) v.findViewById(R.id.feedback_contact)).getText().toString();
        // All spaces are stripped, so " a b " becomes "ab" and a contact made only of spaces
        // counts as empty.
        email = email.replace(" ", "");
        if (TextUtils.isEmpty(email)) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(R.string.feedback_contact_empty))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }

        // The message is not checked, so an empty message is still sent.
        String message = ((TextView) v.findViewById(R.id.feedback_message)).getText().toString();
        // The result picks the dialog; on failure its OK button does nothing, so the user can edit
        // the form and submit again.
        FeedbackSender.send(requireContext(), email, message,
                (succeed) -> showResultDialog(succeed));
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.findViewById(R.id.btn_cancel).setOnClickListener((view) -> onCancelClick(view));
        v.findViewById(R.id.btn_ok).setOnClickListener((view) -> onSubmitClick(v, view));
    }
}
